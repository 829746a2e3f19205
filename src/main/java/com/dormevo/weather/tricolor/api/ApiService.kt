/*
 * Declares the app's HTTP endpoints as Retrofit suspend functions that are called from coroutines.
 * Paths are relative, so each method works only on a service built for the matching host code from
 * getHost. Methods returning SCApiResult need apiData() to unwrap data and to turn non-200 codes
 * into ApiException. The ring, search and token methods return their beans directly.
 */
package com.dormevo.weather.tricolor.api

import com.dormevo.weather.tricolor.bean.AgreementqConfig
import com.dormevo.weather.tricolor.bean.FeedbackBean
import com.dormevo.weather.tricolor.bean.UpdateBean
import com.dormevo.weather.tricolor.bean.UpdateRequest
import com.dormevo.weather.tricolor.bean.weather.Weather
import com.dormevo.weather.tricolor.ui.ring.ColumnListBean
import com.dormevo.weather.tricolor.ui.ring.ColumnSutBean
import com.dormevo.weather.tricolor.ui.ring.RmSearchBean
import com.dormevo.weather.tricolor.ui.translate.BdTokenResponse
import com.dormevo.weather.tricolor.ui.translate.TranslationResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Keeps Map<String, Any> parameters as Map<String, Object> in bytecode, because Retrofit rejects
 * wildcard parameter types such as Map<String, ? extends Object>.
 */
@JvmSuppressWildcards
interface ApiService {

    @GET("p/q_colres")
    suspend fun getColumnList(@QueryMap params: Map<String, Any>): ColumnListBean

    @GET("p/q_col_sub")
    suspend fun getColumnSub(@QueryMap params: Map<String, Any>): ColumnSutBean

    @GET("p/q_skw")
    suspend fun getRmSearchList(@QueryMap params: Map<String, Any>): RmSearchBean

    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): SCApiResult<MutableList<AgreementqConfig>>

    @GET("p/search")
    suspend fun getSearchLbList(@QueryMap params: Map<String, Any>): ColumnListBean

    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body query: FeedbackBean): SCApiResult<String>

    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body params: UpdateRequest): SCApiResult<UpdateBean?>

    /**
     * Sends the text parts in params with the image as its own multipart part. The image may be
     * null, and the token goes in the access_token query parameter.
     */
    @Multipart
    @POST("file/2.0/mt/pictrans/v1")
    suspend fun getTranslation(
        @Query("access_token") accessToken: String,
        @PartMap params: HashMap<String, RequestBody>,
        @Part image: MultipartBody.Part?
    ): SCApiResult<TranslationResponse>

    /**
     * All query parameters are fixed in the path, so the call takes no arguments.
     */
    @POST("oauth/2.0/token?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials")
    suspend fun getToken(): BdTokenResponse

    @FormUrlEncoded
    @POST("ntyyap/agmbrv/weather/getWeather.json")
    suspend fun postWeatherInfo(@HeaderMap params: Map<String, Any>, @FieldMap queryParams: Map<String, Any>): SCApiResult<Weather>
}

/*
 * Builds Retrofit services over a newly configured OkHttpClient. getService picks a base URL
 * through getHost and creates a client with common headers, basic logging, body buffering and
 * five-second timeouts. It then lets the subclass finish the builder in handleBuilder. Subclasses
 * may override getCommonHeadParams to change the header values, which are gathered again for each
 * request.
 */
package com.dormevo.weather.tricolor.api

import android.annotation.SuppressLint
import com.dormevo.weather.tricolor.util.YXAppUtils
import com.dormevo.weather.tricolor.util.YXDeviceUtils
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseRetrofitClient {

    companion object {
        const val TIME_OUT = 5 //连接超时时间5秒
    }

    /**
     * Interceptors run in the order they are added. The header interceptor wraps the others, so
     * logging sees the headers, and the body buffer sits nearest the network.
     */
    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // The common headers are read again for each request, so reqtime is the request's time.
        builder.addInterceptor { chain -> HttpCommonInterceptor(getCommonHeadParams()).intercept(chain) }
        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(mBodyRewrapInterceptor)
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        // handleBuilder runs last, so a subclass can add to or replace any setting made above.
        handleBuilder(builder)
        return builder.build()
    }

    /**
     * 设置公共参数 子类可以覆盖
     */
    open fun getCommonHeadParams(): Map<String, Any> {
        val mHeadParamsMap: MutableMap<String, Any> = HashMap()
        //手机厂商
        val brand: String = YXDeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        //请求时间
        val reqtime = System.currentTimeMillis()
        //app版本号
        val appver: Int = YXAppUtils.getAppVersionName().replace(".", "").toInt()
        //渠道号
        var channel: String? = YXMmkvUtil.getString("dst_chl")
        // A missing or empty stored channel is sent as an empty string, so no header value is
        // null.
        if (channel.isNullOrEmpty()) {
            channel = ""
        }
        //设备IMEI
        val reqimei = ""
        //app来源
        val reqAppSource = "sstqC"
        mHeadParamsMap["brand"] = brand
        mHeadParamsMap["reqtime"] = reqtime
        mHeadParamsMap["reqAppSource"] = reqAppSource
        mHeadParamsMap["appver"] = appver
        mHeadParamsMap["reqimei"] = reqimei
        mHeadParamsMap["channel"] = channel
        return mHeadParamsMap
    }

    /**
     * 子类必须实现
     */
    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    @SuppressLint("BinaryOperationInTimber")
    private val mBodyRewrapInterceptor = object : Interceptor {
        // Reads the whole body into memory as a string and builds a new body from it with the same
        // content type, so the converter decodes it as before. A response without a body stays
        // without one.
        override fun intercept(chain: Interceptor.Chain): Response {
            val response: Response = chain.proceed(chain.request())
            val responseBody = response.body
            val contentType = responseBody?.contentType()
            val content = response.body?.string()
            // 响应体读取后需重新包装才能继续被下游解析
            return response.newBuilder()
                .body(
                    if (content != null)
                        content.toResponseBody(contentType)
                    else
                        null
                )
                .build()
        }
    }

    /**
     * 获取请求方法
     */
    fun <S> getService(serviceClass: Class<S>, baseUrl: Int): S {
        // Each call builds a new OkHttpClient and Retrofit instance, and getHost throws for an
        // unknown host code.
        val builder = Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(baseUrl))
        return builder.build().create(serviceClass)
    }
}

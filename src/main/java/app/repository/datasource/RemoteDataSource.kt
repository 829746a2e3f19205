/*
 * Makes network calls through SCRetrofitClient and turns each response into ResultData. The public
 * feedback and getWeatherInfo functions wrap the request functions in safeApiCall. Each request
 * builds a new client with argument 1 and calls the service. Response code 200 maps to Success
 * with the payload, and any other code maps to Error with an IOException that carries the server
 * message.
 */
package app.repository.datasource

import android.util.Log
import com.dormevo.weather.tricolor.api.SCRetrofitClient
import com.dormevo.weather.tricolor.bean.FeedbackBean
import com.dormevo.weather.tricolor.bean.base.ResultData
import com.dormevo.weather.tricolor.bean.weather.Weather
import com.dormevo.weather.tricolor.util.YXToastUtils
import com.dormevo.weather.tricolor.util.safeApiCall
import java.io.IOException

class RemoteDataSource {

    suspend fun feedback(bean: FeedbackBean) = safeApiCall(call = { requestFeedback(bean) })

    suspend fun getWeatherInfo(headers: Map<String, Any>, params: Map<String, Any>) = safeApiCall(call = { getWeather(headers, params) })

    suspend fun requestFeedback(bean: FeedbackBean): ResultData<String> {
       return  SCRetrofitClient(1).service.getFeedResult(bean).run {
            if (code == 200) {
                ResultData.Success(data)
            } else {
                ResultData.Error(IOException("Failed to get feedback" + message))
            }
        }
    }

    suspend fun getWeather(headers: Map<String, Any>, params: Map<String, Any>): ResultData<Weather> {
        return SCRetrofitClient(1).service.postWeatherInfo(headers, params).run {
            Log.e("天气数据", "获取数据${code}")
            if (code == 200) {
                ResultData.Success(data)
            } else {
                // Only the weather path shows a toast on failure; feedback errors are returned
                // without one.
                YXToastUtils.showLong(message)
                ResultData.Error(IOException("Failed to get weather" + message))
            }
        }
    }
}

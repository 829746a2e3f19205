/*
 * Requests weather with the given headers and query parameters and puts the result into one
 * LiveData. Observers must check the type, because the LiveData holds either the data or the
 * exception.
 */
package com.dormevo.weather.tricolor.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.WeatherRepository
import com.dormevo.weather.tricolor.bean.base.ResultData
import kotlinx.coroutines.launch

/**
 * weatherLiveData gets the Weather of a request, or the Exception it failed with.
 */
class WeatherViewModel(private val repository: WeatherRepository) : ViewModel() {
    val weatherLiveData = MutableLiveData<Any?>()

    fun fetchWeather(headers: Map<String, Any>, params: Map<String, Any>) {
        // viewModelScope runs on the main dispatcher, so assigning value here is allowed; the job
        // ends when the ViewModel is cleared.
        viewModelScope.launch {
            when (val result = repository.requestWeather(headers, params)) {
                is ResultData.Success -> weatherLiveData.value = result.data
                is ResultData.Error -> weatherLiveData.value = result.exception
            }
        }
    }
}

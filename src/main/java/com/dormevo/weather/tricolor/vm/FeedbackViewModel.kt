/*
 * Sends feedback through the repository on the view model's coroutine scope and puts one text per
 * submission into resultLiveData for the screen to observe.
 */
package com.dormevo.weather.tricolor.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.FeedbackRepository
import com.dormevo.weather.tricolor.bean.FeedbackBean
import com.dormevo.weather.tricolor.bean.base.ResultData
import kotlinx.coroutines.launch

/**
 * resultLiveData gets the text to show for a submitted feedback: the server's answer or the error.
 */
class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {
    val resultLiveData = MutableLiveData<String>()

    fun submitFeedback(bean: FeedbackBean) {
        // viewModelScope is cancelled when the ViewModel is cleared, so a reply that comes after
        // that is dropped.
        viewModelScope.launch {
            // This coroutine runs on the main dispatcher, so value can be set directly instead of
            // through postValue.
            when (val result = repository.feedback(bean)) {
                is ResultData.Success -> resultLiveData.value = result.data ?: "提交成功"
                is ResultData.Error -> resultLiveData.value = result.exception.message
            }
        }
    }
}

package com.common.base.core.di

import app.repository.FeedbackRepository
import app.repository.WeatherRepository
import app.repository.datasource.RemoteDataSource
import com.dormevo.weather.tricolor.vm.FeedbackViewModel
import com.dormevo.weather.tricolor.vm.WeatherViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The data source, the repositories and the view models that the screens get from Koin.
 */
val appModule = module {
    single { RemoteDataSource() }
    single { WeatherRepository(get()) }
    single { FeedbackRepository(get()) }
    viewModel { WeatherViewModel(get()) }
    viewModel { FeedbackViewModel(get()) }
}

/*
 * Forwards weather requests, with their header and parameter maps unchanged, to
 * RemoteDataSource.getWeatherInfo.
 */
package app.repository

import app.repository.datasource.RemoteDataSource

class WeatherRepository(private val dataSource: RemoteDataSource) {
    suspend fun requestWeather(headers: Map<String, Any>, params: Map<String, Any>) = dataSource.getWeatherInfo(headers, params)
}

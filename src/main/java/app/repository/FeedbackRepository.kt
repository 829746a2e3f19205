/*
 * Passes feedback submissions unchanged to the remote data source, which wraps them in
 * safeApiCall.
 */
package app.repository

import app.repository.datasource.RemoteDataSource
import com.dormevo.weather.tricolor.bean.FeedbackBean

class FeedbackRepository(private val dataSource: RemoteDataSource) {
    suspend fun feedback(bean: FeedbackBean) = dataSource.feedback(bean)
}

/*
 * Declares no members; its RemoteDataSource argument is a plain parameter, not a property.
 */
package app.repository

import app.repository.datasource.RemoteDataSource

class MainRepository(mainDatasource: RemoteDataSource) {
}

/*
 * Sends the version check through the shared API service; the reply arrives already parsed as
 * RequestParams.
 */
package presenter

import app.net.ApiServices
import io.reactivex.Observable
import okhttp3.RequestBody
import params.RequestParams

/** The app-wide requests of [AppPresenter]. */
class AppModel {
    fun checkVersion(body: RequestBody): Observable<RequestParams> = ApiServices.service.checkVersion(body)
}

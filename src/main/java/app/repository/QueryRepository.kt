/*
 * Wraps the word-detail call in the ioToMain transform; the caller subscribes to it.
 */
package app.repository

import app.dispatch2.SchedulerUtils
import app.net.ApiServices
import okhttp3.RequestBody

/** The word-detail query (word/selectWordDetail). */
class QueryRepository {
    fun queryOrder(body: RequestBody) = ApiServices.service.getWordDetail(body).compose(SchedulerUtils.ioToMain())
}

package contract

import app.listener.BaseView
import params.RequestParams

/**
 * The question tab's view: the question/index reply, and a failed request as a reply with the
 * mapped code and message.
 */
interface CountDownDisposable : BaseView {
    fun handleHomeResponse(response: RequestParams)

    fun handleErrorResponse(response: RequestParams)
}

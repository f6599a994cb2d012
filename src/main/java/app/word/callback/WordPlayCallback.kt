package app.word.callback

import params.RequestParams
import app.listener.BaseView

/**
 * Implementers are BaseViews; the sign-in result and the sign-in detail are reported through separate calls.
 */
interface WordPlayCallback : BaseView {
    fun onWordPlayed(word: RequestParams)

    fun setSignDataResult(word: RequestParams)
}

/*
 * Presenter typed to WordActionCallback, adding nothing to BasePresenter's behaviour.
 */
package wordpresenter

import app.listener.BasePresenter
import app.word.callback.WordActionCallback

class WordActionPresenter : BasePresenter<WordActionCallback>()

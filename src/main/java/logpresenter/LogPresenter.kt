/*
 * Presenter bound to a LogView, adding nothing to BasePresenter.
 */
package logpresenter

import app.listener.BasePresenter
import logcontract.LogView

class LogPresenter : BasePresenter<LogView>()

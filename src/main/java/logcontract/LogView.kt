package logcontract

import app.listener.BaseView

/** A view whose request failures are only logged (ResultConsumer kind 3). */
interface LogView : BaseView

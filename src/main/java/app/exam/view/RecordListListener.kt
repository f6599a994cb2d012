package app.exam.view

import app.listener.BaseView

interface RecordListListener : BaseView {


    /**
     * Records arrive as a list of maps whose values may be null.
     */
    fun onRecordsLoaded(records: List<Map<String, Any?>>)


}

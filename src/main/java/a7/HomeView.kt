package a7

import app.listener.BaseView
import params.RequestParams

/**
 * The home tab: today's study data (member/rim/todayData) and the home extras (index).
 */
interface HomeView : BaseView {
    fun onStudyDataLoaded(data: RequestParams)

    fun onHotBookListLoaded(data: RequestParams)
}

/*
 * Presenter for DataViewA views; it holds a CourseIntroduceState that is created lazily on first
 * use.
 */
package app.ui.mvp

import app.listener.BasePresenter
import app.ui.contract.DataViewA
import app.ui.course.CourseIntroduceState

class ListPresenter() : BasePresenter<DataViewA>() {

    val model by lazy { CourseIntroduceState() }
}

/*
 * Presenter for DataViewB views; it holds a CourseViewModel that is built lazily on first access.
 */
package app.ui.mvp

import app.listener.BasePresenter
import app.ui.contract.DataViewB
import app.ui.course.CourseViewModel

class DetailPresenter : BasePresenter<DataViewB>() {

    val model by lazy { CourseViewModel() }

}

/*
 * Declares a presenter whose view receives selection data through onSelectLoaded.
 */
package selectpresenter

import app.listener.BasePresenter
import app.listener.BaseView
import params.RequestParams

class SelectPresenter : BasePresenter<SelectPresenter.View>() {
    interface View : BaseView {
        fun onSelectLoaded(data: RequestParams)
    }
}

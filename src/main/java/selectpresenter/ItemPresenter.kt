/*
 * Declares a presenter whose view receives one item as RequestParams through onItemLoaded.
 */
package selectpresenter

import app.listener.BasePresenter
import app.listener.BaseView
import params.RequestParams

class ItemPresenter : BasePresenter<ItemPresenter.View>() {
    interface View : BaseView {
        fun onItemLoaded(item: RequestParams)
    }
}

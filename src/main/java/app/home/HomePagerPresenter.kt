/*
 * A presenter whose view gets the pager data through showPager.
 */
package app.home

import app.listener.BasePresenter
import app.listener.BaseView
import params.RequestParams

class HomePagerPresenter : BasePresenter<HomePagerPresenter.View>() {
    interface View : BaseView {
        fun showPager(data: RequestParams)
    }
}

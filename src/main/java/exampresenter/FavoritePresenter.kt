/*
 * A presenter whose view receives the favorites as a list.
 */
package exampresenter

import app.listener.BasePresenter
import app.listener.BaseView

class FavoritePresenter : BasePresenter<FavoritePresenter.View>() {
    interface View : BaseView {
        fun showFavorites(favorites: List<Any?>)
    }
}

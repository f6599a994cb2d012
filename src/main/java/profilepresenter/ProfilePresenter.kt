/*
 * Declares a presenter whose view takes profile data as RequestParams through onProfileLoaded.
 */
package profilepresenter

import app.listener.BasePresenter
import app.listener.BaseView
import params.RequestParams

class ProfilePresenter : BasePresenter<ProfilePresenter.View>() {
    interface View : BaseView {
        fun onProfileLoaded(profile: RequestParams)
    }
}

/*
 * A presenter over the plain BaseView that adds no members.
 */
package statspresenter

import app.listener.BasePresenter
import app.listener.BaseView

class StatsDetailPresenter : BasePresenter<BaseView>()

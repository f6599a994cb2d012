/*
 * A presenter on the plain BaseView that adds nothing to BasePresenter.
 */
package app.home

import app.listener.BasePresenter
import app.listener.BaseView

class CommentListPresenter : BasePresenter<BaseView>()

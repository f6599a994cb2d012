/*
 * A presenter for HomeView that adds nothing to BasePresenter.
 */
package c7

import a7.HomeView
import app.listener.BasePresenter

class HomePresenter : BasePresenter<HomeView>()

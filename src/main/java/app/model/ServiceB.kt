package app.model

/** Model side of app.ui.presenter.ModelPresenterB; the requests go through ApiServices. */
class ServiceB

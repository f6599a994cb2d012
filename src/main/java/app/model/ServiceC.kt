package app.model

/** Model side of app.ui.presenter.ModelPresenterC; the requests go through ApiServices. */
class ServiceC

package app.model

/** Model side of app.ui.presenter.ModelPresenterA; the requests go through ApiServices. */
class ServiceA

package app.model

/** Model side of app.ui.presenter.ModelPresenterD; the requests go through ApiServices. */
class ServiceD

package app.model

/** Model side of app.ui.presenter.ModelPresenterE; the requests go through ApiServices. */
class WordBookService

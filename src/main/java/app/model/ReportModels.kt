package app.model

/** Model side of app.presenter.PresenterImpl (the word study report); the request goes through ApiServices. */
class WordReportModel

/** Model side of app.request.ListPresenter (the word status lists); the requests go through ApiServices. */
class ListModel

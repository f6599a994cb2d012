package app.model

/** Model side of app.ui.presenter2.WordListPresenter; the requests go through ApiServices. */
class WordModel

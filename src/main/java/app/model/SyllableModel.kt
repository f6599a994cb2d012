package app.model

/** Model side of app.ui.presenter2.SyllableLoadPresenter; the requests go through ApiServices. */
class SyllableModel

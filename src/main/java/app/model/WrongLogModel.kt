package app.model

/** Model side of presenter.WrongLogPresenter (the wrong-word logs); the requests go through ApiServices. */
class WrongLogModel

package app.model

/** Model side of app.request.CommentPresenter (account cancellation by SMS code); the requests go through ApiServices. */
class CommentModel

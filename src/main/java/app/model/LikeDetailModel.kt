package app.model

/** Model side of app.request.LikeDetailPresenter (the orders list); the request goes through ApiServices. */
class LikeDetailModel

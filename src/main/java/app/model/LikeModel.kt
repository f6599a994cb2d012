package app.model

/** Model side of app.request.LikePresenter (the profile survey save); the request goes through ApiServices. */
class LikeModel

package app.model

/**
 * Model side of FavoritePresenter (the daily sign-in); the requests go through ApiServices.
 */
class FavoriteModel

package app.model

/**
 * Model side of ModelPresenterF (the review unit lists); the requests go through ApiServices.
 */
class ServiceF

package app.model

/**
 * Model side of ConfigPresenter (the user status list); the requests go through ApiServices.
 */
class ConfigService

package app.model

/** Model side of app.ui.presenter2.ModelHolder; the requests go through ApiServices. */
class DataModel

package app.model

/** Model side of ModelPresenterB (the survey's word-book page). */
class ServiceB

package app.model

/**
 * Model side of the question presenters; the requests themselves go through ApiServices.
 */
class QuestionModel

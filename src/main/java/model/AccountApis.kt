package model

/** Models of the account presenters in app.exercise.submit, which send their requests straight through the service. */
class AnswerApi

class HistoryApi

class StatsApi

class SubmitApi

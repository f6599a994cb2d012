package app.model

// Model sides of the analysis, answer and submit presenters; their requests go through ApiServices.
class AnalysisModel
class AnswerModel
class SubmitModel

package coursemodel

/** Model side of app.ui.presenter2.CoursePresenter (the withdrawal list); the requests go through ApiServices. */
class WithdrawalDetailModel

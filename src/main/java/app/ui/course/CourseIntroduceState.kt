package app.ui.course

/**
 * Model side of the course introduction presenter; the request goes through ApiServices.
 */
class CourseIntroduceState

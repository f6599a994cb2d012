package app.ui.course

/**
 * Model side of the course list presenter; the request goes through ApiServices.
 */
class CourseViewModel

package courselist

import com.google.gson.reflect.TypeToken
import com.telriro.word.ui.course.fragment.MyCourseFragment
import com.telriro.word.ui.course.model.MyCourse

/**
 * The typed list of a "my courses" page, for Gson.
 */
class CourseListTypeToken(val fragment: MyCourseFragment) : TypeToken<ArrayList<MyCourse>>()

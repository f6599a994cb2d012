package event

import base.BaseEvent
import com.telriro.word.ui.course.model.Video

/**
 * A change of one video's download: state is INIT, WAIT, DOWNLOADING, PAUSE or FINISH.
 */
class CourseDownloadEvent(@JvmField val state: String, @JvmField val video: Video) : BaseEvent()

/*
 * Handles the course video reply by its code. "0000" turns the rows into Video objects, fills the
 * RecyclerView and stores the adapter on the activity. "0003" routes to login. Any other code
 * toasts the server's message and shows the error layout. Every branch ends the loading state.
 */
package presenter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionRouter
import app.course.ui.CoverImageDownloader
import app.course.ui.VideoListTypeToken
import app.dispatch3.CallbackDispatcher
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.ui.course.activity.CourseDetailVideoListActivity
import com.telriro.word.ui.course.adapter.CourseDetailVideoListAdapter
import com.telriro.word.ui.course.model.Video
import io.reactivex.functions.Consumer
import login.LoginNavigator
import params.RequestParams

/**
 * The videos of a course: fills the list (a row tap plays or opens the downloaded files, the mark
 * drives the download) and caches the cover off the main thread.
 */
class CourseVideoListConsumer(val activity: CourseDetailVideoListActivity) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        when (data.code) {
            "0000" -> {
                activity.toggleLoading(false, null, LoadStatus.LAYOUT, 0)
                val gson = Gson()
                // Serialising the map rows to JSON and parsing them back with the type token turns
                // untyped maps into Video objects; an empty reply list gives an empty list.
                val list: ArrayList<Video> = gson.fromJson(gson.toJson(data.list()), VideoListTypeToken().type)
                val adapter = CourseDetailVideoListAdapter(list, activity.courseName)
                // Only taps on view_mark reach ActionRouter; taps elsewhere on a row go to
                // CallbackDispatcher.
                adapter.addChildClickViewIds(R.id.view_mark)
                adapter.setOnItemClickListener(CallbackDispatcher(activity))
                adapter.setOnItemChildClickListener(ActionRouter(activity))
                activity.adapter = adapter
                activity.findViewById<RecyclerView>(R.id.rcv).apply {
                    layoutManager = LinearLayoutManager(activity)
                    this.adapter = adapter
                }
                ThreadUtils.getIoPool().execute(CoverImageDownloader(activity))
            }
            "0003" -> {
                activity.toggleLoading(false, null, LoadStatus.LAYOUT, 0)
                // checkLogin opens the login screen only when no token is saved; with a token
                // saved it returns true and nothing else happens.
                LoginNavigator.checkLogin(activity)
            }
            else -> {
                ToastUtils.showShort(data.message)
                activity.toggleLoading(false, data.message, LoadStatus.LAYOUT, 1002)
            }
        }
    }
}

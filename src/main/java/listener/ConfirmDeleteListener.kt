/*
 * Handles the confirming click of a delete dialog for three lists: downloaded course folders,
 * wrong-question logs and wrong-word logs. Each branch dismisses the dialog first, then deletes
 * the item at the stored position. The course branch deletes files locally and refreshes the
 * hosting MyCourseActivity. The question branch hands the log id to its fragment. The word branch
 * builds and sends its own delete request through the fragment's presenter.
 */
package listener

import android.content.DialogInterface
import app.rx.SchedulerTransformer
import app.ui.presenter2.ResultConsumer3
import utils.MapUtils
import callback.ItemDeleteAction
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.course.activity.MyCourseActivity
import com.telriro.word.ui.course.adapter.MyDownloadCourseAdapter
import com.telriro.word.ui.exam.fragment.MyWrongQuestionLogListFragment
import com.telriro.word.ui.exam.fragment.MyWrongWordLogListFragment
import com.tencent.mmkv.MMKV
import app.net.ApiServices as RetrofitManager
import java.io.File
import request.RequestBodyBuilder
import params.RequestParams

class ConfirmDeleteListener private constructor(private val type: Int, private val target: Any, private val position: Int) : DialogInterface.OnClickListener {
    constructor(target: MyDownloadCourseAdapter, position: Int) : this(0, target, position)
    constructor(target: MyWrongQuestionLogListFragment, position: Int) : this(1, target, position)
    constructor(target: MyWrongWordLogListFragment, position: Int) : this(2, target, position)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(type){
            0 -> {
                target as MyDownloadCourseAdapter
                val pos = position
                dialog.dismiss()
                // data[pos] throws if the position is no longer in the list.
                val dir = File(target.data[pos].path)
                target.deleteFile(dir)
                // The cast assumes the adapter's context is a MyCourseActivity; any other context
                // throws ClassCastException. After the delete, the code refreshes the title of tab
                // 1, the folder list, the storage info and the delete visibility, in that order.
                val myCourseActivity = target.context as MyCourseActivity
                myCourseActivity.updateTabTitle(1, target.data.size)
                myCourseActivity.downloadFragment.loadDownloadDirs()
                myCourseActivity.downloadFragment.updateStorageInfo()
                myCourseActivity.updateDeleteVisibility(1)
            }
            1 -> {
                target as MyWrongQuestionLogListFragment
                val pos = position
                dialog.dismiss()
                val logId =
                    target.adapter?.data?.get(pos)?.let { MapUtils.getValue(it, "logId", 0) } ?: 0
                target.deleteLogs(pos, logId)
            }
            2 -> {
                target as MyWrongWordLogListFragment
                val position = position
                dialog.dismiss()
                val logId =
                    if (position != -1) {
                        target.adapter?.data?.get(position)?.let { MapUtils.getValue(it, "logId", 0) } ?: 0
                    } else {
                        0
                    }
                val presenter = target.presenter
                var list: ArrayList<Any>? = null
                val params = RequestParams(null)
                // Reads the token from the userLoginInfoFile store, and uses an empty string when
                // none is stored.
                val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
                params.put("token", token)
                // -1 deletes every selected log
                if (position == -1) {
                    val adapter = target.adapter
                    // If the adapter is null, list stays null and putList receives null.
                    if (adapter != null) {
                        list = ArrayList()
                        for (map in adapter.data) {
                            if (MapUtils.getValue(map, "isSelect", false)) {
                                list.add(MapUtils.getValue(map, "logId", 0))
                            }
                        }
                    }
                    params.putList(list)
                } else {
                    params.put("logId", logId)
                }
                // Checks that the view is attached before showing the loading state.
                presenter.checkViewAttached()
                presenter.view?.showLoading("删除中...", LoadStatus.OPERATE)
                // creates the lazily built model before the request
                presenter.modelLazy.value
                val requestBody = RequestBodyBuilder.build(params)
                val disposable = RetrofitManager.service.deleteWrongWordLog(requestBody)
                    .compose(SchedulerTransformer())
                    .subscribe(ItemDeleteAction(presenter, position), ResultConsumer3(presenter))
                // The subscription is handed to the presenter rather than kept in this listener.
                presenter.addSubscription(disposable)
            }
        }
    }
}

/*
 * Shared dialog click listener whose four constructors each fix a mode and store two Any
 * references plus an int, which onClick casts back by mode. Mode 0 marks a downloading video as
 * waiting. Mode 1 deletes a finished file, its MMKV entry and its adapter row. Mode 2 posts a
 * course deletion request with the user's token. Mode 3 hides the keyboard and hands edited text
 * to the user information screen. first and second must hold the types their mode expects, or the
 * casts throw.
 */
package app.course.ui

import android.content.DialogInterface
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.telriro.word.ui.course.activity.DownLoadingActivity
import com.telriro.word.ui.course.adapter.FinishDownloadAdapter
import com.telriro.word.ui.course.fragment.MyCourseFragment
import com.telriro.word.ui.course.model.DownFile
import com.telriro.word.ui.course.model.MyCourse
import com.telriro.word.ui.course.model.Video
import com.telriro.word.ui.user.activity.UserInformationCenterActivity
import com.tencent.mmkv.MMKV
import app.click.listener.FileKeyUtils
import app.media.HttpRequests
import app.media.SettingsPrefs
import params.RequestParams
import com.blankj.utilcode.util.FileUtils
import java.io.File
import app.net.Hosts

class DownloadDialogListener : DialogInterface.OnClickListener {

    /**
     * Values 0 to 3, set only by the constructors, and the else branch serves mode 3.
     */
    val mode: Int

    val first: Any

    val second: Any

    /**
     * List position in modes 0 to 2, and in mode 3 the content number passed on to
     * updateUserField.
     */
    val index: Int

    constructor(activity: DownLoadingActivity, v: Video, position: Int) {

        mode = 0

        this.first = activity

        this.second = v

        this.index = position

    }

    constructor(adapter: FinishDownloadAdapter, file: DownFile, position: Int) {

        mode = 1

        this.first = adapter

        this.second = file

        this.index = position
    }

    constructor(fragment: MyCourseFragment, position: Int, course: MyCourse) {

        mode = 2

        this.first = fragment

        this.second = course

        this.index = position
    }

    constructor(editText: EditText, activity: UserInformationCenterActivity, content: Int) {

        mode = 3

        this.first = editText

        this.second = activity

        this.index = content
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val activity = first as DownLoadingActivity

                val v = second as Video

                // The video is marked waiting before the dialog closes.
                activity.setVideoWaiting(v, index)

                dialog.dismiss()
            }

            1 -> {

                val adapter = first as FinishDownloadAdapter

                val file = second as DownFile

                dialog.dismiss()

                val filePath = file.path

                // The file is removed from disk first, then its entry in the "mmkvSortFile" store,
                // keyed by FileKeyUtils.key of the absolute path.
                FileUtils.delete(File(filePath))

                val mmkvSortFile = MMKV.mmkvWithID("mmkvSortFile")
                val key = FileKeyUtils.key(File(filePath).absolutePath)
                // When key is null, the current time in milliseconds truncated to Int is used as
                // the key to remove.
                mmkvSortFile.remove(key ?: System.currentTimeMillis().toInt().toString())

                // The adapter row is removed last, after the file and its MMKV entry are gone.
                adapter.removeItem(index)
            }

            2 -> {
                val fragment = first as MyCourseFragment

                val course = second as MyCourse

                dialog.dismiss()

                val courseId = course.courseId

                try {

                    // The payload carries courseId, the stored user token (an empty string when
                    // none is saved) and SettingsPrefs.cachedInt as androidVersion.
                    val params = RequestParams(null)

                    params.put("courseId", courseId)

                    val mmkvLoginInfo = MMKV.mmkvWithID("userLoginInfoFile")
                    val token = mmkvLoginInfo.decodeString("userToken", "")
                    params.put("token", token)

                    params.put("androidVersion", SettingsPrefs.cachedInt)

                    // The fragment's messageHandler, the code 4, index and the fragment's
                    // startTime go with the request, and the toast below shows right after
                    // posting, before any reply arrives.
                    HttpRequests.instance.postJson(params.toJson(), Hosts.API + "api/app/course/delUserCourse", fragment.messageHandler, 4, index, false, fragment.startTime)

                    ToastUtils.showLong("正在请求删除该课程...")
                } catch (e: Exception) {
                    // Any exception from building or posting is only printed, so the user sees no
                    // toast.
                    e.printStackTrace()
                }
            }

            else -> {

                val editText = first as EditText

                val activity = second as UserInformationCenterActivity

                dialog.dismiss()
                // The keyboard is hidden before the text is read and submitted.
                KeyboardUtils.hideSoftInput(editText)

                // index here is the content number given to the mode 3 constructor.
                activity.updateUserField(editText.text.toString(), index)
            }
        }
    }
}

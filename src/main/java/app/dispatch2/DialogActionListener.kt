/*
 * Turns a dialog button click into one page-specific action, selected by a type code from 0 to 6
 * that the constructor fixes from its argument's class. onClick casts target back and either
 * requests the camera permission, refreshes a promo code over the network, deletes selected
 * downloaded courses, finishes the grammar page, resets a word book's study log, logs the user
 * out, or marks a word mastered.
 */
package app.dispatch2

import android.Manifest
import android.content.DialogInterface
import android.view.Gravity
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import dialog.ClearWordBookPopup as BaseDialog
import app.net.ApiServices as RetrofitManager
import app.rx.SchedulerTransformer
import presenter.ErrorConsumer
import app.ui.presenter2.ResultConsumer
import event.RefreshEvent
import request.RequestBodyBuilder
import app.media.StoragePaths
import params.RequestParams
import com.blankj.utilcode.util.FileUtils
import java.io.File

/**
 * 统一处理多个页面对话框按钮点击的 OnClickListener，通过 type 区分业务。
 */
class DialogActionListener : DialogInterface.OnClickListener {
    /**
     * Paired with target by the constructors; a mismatch would make the casts in onClick throw.
     */
    val type: Int
    val target: Any

    private constructor(type: Int, target: Any) {
        this.type = type
        this.target = target
    }

    // type=0: ImageRecyclerAdapter.CameraViewHolder
    constructor(holder: com.lzy.imagepicker.adapter.ImageRecyclerAdapter.CameraViewHolder) : this(0, holder)
    // type=1: PromoCodeDetailFragment
    constructor(fragment: com.telriro.word.ui.account.fragment.PromoCodeDetailFragment) : this(1, fragment)
    // type=2: MyDownloadCourseFragment
    constructor(fragment: com.telriro.word.ui.course.fragment.MyDownloadCourseFragment) : this(2, fragment)
    // type=3: GrammarDetailActivity
    constructor(activity: com.telriro.word.ui.grammar.activity.GrammarDetailActivity) : this(3, activity)
    // type=4: BaseDialog
    constructor(dialog: BaseDialog) : this(4, dialog)
    // type=5: SettingMainActivity
    constructor(activity: com.telriro.word.ui.setting.activity.SettingMainActivity) : this(5, activity)
    // type=6: WordDetailFragment
    constructor(fragment: com.telriro.word.ui.wordBook.fragment.WordDetailFragment) : this(6, fragment)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val holder = target as com.lzy.imagepicker.adapter.ImageRecyclerAdapter.CameraViewHolder
                dialog.dismiss()
                // Request code 2 identifies this request when the result reaches the adapter's
                // activity.
                ActivityCompat.requestPermissions(holder.adapter.mActivity, arrayOf(Manifest.permission.CAMERA), 2)
            }
            1 -> {
                val fragment = target as com.telriro.word.ui.account.fragment.PromoCodeDetailFragment
                dialog.dismiss()
                val presenter = fragment.presenter
                val params = RequestParams(null)
                // The token comes from the userLoginInfoFile MMKV store and defaults to an empty
                // string when absent.
                params.put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
                presenter.checkViewAttached()
                presenter.rootView?.showLoading("刷新中...")
                // 触发 model 的懒加载
                presenter.model.value
                val requestBody = RequestBodyBuilder.build(params)
                // The subscription is registered with the presenter through addDisposable. Results
                // and errors are routed back to the presenter by ResultConsumer and ErrorConsumer.
                val disposable = RetrofitManager.service.refreshPromoCode(requestBody)
                    .compose(SchedulerTransformer())
                    .subscribe(ResultConsumer(presenter), ErrorConsumer(presenter))
                presenter.addDisposable(disposable)
            }
            2 -> {
                val fragment = target as com.telriro.word.ui.course.fragment.MyDownloadCourseFragment
                dialog.dismiss()
                val adapter = fragment.adapter
                val count = adapter.data.size
                // Walking from the last index down keeps removeAt from shifting items not yet
                // visited. With three items selected at indexes 0 and 1, index 1 is removed before
                // index 0, and item 2 stays in place.
                for (i in count - 1 downTo 0) {
                    val info = adapter.data[i]
                    if (info.isSelect()) {
                        val path = info.getPath()
                        adapter.deleteFile(File(path))
                        adapter.data.removeAt(i)
                    }
                }
                adapter.notifyDataSetChanged()
                // The hosting activity must be a MyCourseActivity for the casts that follow. Tab
                // 1's title is set from dirInfos.size, read after loadDownloadDirs.
                fragment.loadDownloadDirs()
                (fragment.getActivity() as com.telriro.word.ui.course.activity.MyCourseActivity).toggleEditMode()
                (fragment.getActivity() as com.telriro.word.ui.course.activity.MyCourseActivity).updateTabTitle(1, fragment.dirInfos.size)
                fragment.updateStorageInfo()
            }
            3 -> {
                val activity = target as com.telriro.word.ui.grammar.activity.GrammarDetailActivity
                dialog.dismiss()
                activity.finish()
            }
            4 -> {
                val baseDialog = target as BaseDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                // The loading indicator is shown before the request, and the resulting disposable
                // is stored on the dialog. The bookId comes from requestData and defaults to an
                // empty string.
                baseDialog.showLoading(true)
                baseDialog.disposable = RetrofitManager.service.resetBookStudyLog(RequestBodyBuilder.build(RequestParams(null).apply {
                    RequestBodyBuilder.addCommonParams(this)
                    put("bookId", RequestBodyBuilder.getString(baseDialog.requestData, "bookId", ""))
                }))
                    .compose(SchedulerTransformer())
                    .subscribe(ResultConsumer(baseDialog), ErrorConsumer(baseDialog))
            }
            5 -> {
                val activity = target as com.telriro.word.ui.setting.activity.SettingMainActivity
                dialog.dismiss()
                // Logging out wipes the whole userLoginInfoFile store and removes the welcome
                // picture key and its file. It then shows a centered toast, posts RefreshEvent(1)
                // to EventBus subscribers, and finally finishes the activity.
                MMKV.mmkvWithID("userLoginInfoFile").clearAll()
                MMKV.defaultMMKV().removeValueForKey("key_orz_welcome_pic")
                val filePath = StoragePaths.orzWelcomePicPath
                FileUtils.delete(filePath)
                val toast = ToastUtils()
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show("已退出!")
                EventBus.getDefault().post(RefreshEvent(1))
                activity.finish()
            }
            else -> {
                // Type 6 lands here; the fragment is passed to its own markWordMastered method.
                val fragment = target as com.telriro.word.ui.wordBook.fragment.WordDetailFragment
                dialog.dismiss()
                fragment.markWordMastered(fragment)
            }
        }
    }
}

/*
 * Reacts to the result of an avatar upload. On success it puts the returned path into params as
 * headPortrait, adds the token through MmkvLoader, shows a loading message and sends the params to
 * updateHeadPortrait through the activity's presenter. The call is scheduled with
 * SchedulerHelper.ioToMain, its outcome goes to consumers bound to the presenter, and the
 * disposable is handed to addSubscription. onDone reports failure and turns off the activity's
 * loading state.
 */
package app.user

import app.dialog.listener.ResultCallback as UploadCallback
import app.ui.presenter2.ErrorConsumer as HeadPortraitErrorConsumer
import app.ui.presenter2.TaggedConsumer as HeadPortraitSuccessConsumer
import request.RequestBodyBuilder as BodyConverter
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils as SchedulerHelper
import app.request.DetailPresenter2
import params.RequestParams
import app.ui.income.MmkvLoader
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.telriro.word.ui.user.activity.LookMyBigPicActivity
import java.util.Objects

class AvatarUploadCallback(@JvmField val activity: LookMyBigPicActivity) : UploadCallback {

    /** 上传成功回调 */
    override fun onPair(objKey: String, filePath: String) {
        LogUtils.d("上传图片返回的路径:" + filePath)
        val params = RequestParams(null)
        params.put("headPortrait", filePath)
        // Runs before params are turned into the request body on the line that builds it, so
        // whatever it puts under "token" is part of the upload request.
        MmkvLoader.loadFromMmkv(
            "userLoginInfoFile",
            "userToken",
            "",
            "mmkvWithID(USER_LOGIN_FI…g(UserInfo.KEY_TOKEN, \"\")",
            params,
            "token"
        )
        val presenter = activity.presenterDelegate.value as DetailPresenter2
        // The view is read null-safely, so the loading message appears only when a view is
        // attached.
        presenter.checkViewAttached()
        presenter.view?.showLoading("正在上传中~")
        val model = presenter.obtainModel()
        val requestBody = BodyConverter.toRequestBody(params)
        // Throws NullPointerException when the presenter has no model, before any request is
        // issued.
        Objects.requireNonNull(model)
        val disposable = SchedulerHelper.ioToMain(
            RetrofitManager.service.updateHeadPortrait(requestBody),
            "RetrofitManager.service.…chedulerUtils.ioToMain())"
        ).subscribe(HeadPortraitSuccessConsumer(presenter), HeadPortraitErrorConsumer(presenter))
        presenter.addSubscription(disposable)
    }

    /** 上传进度回调 */
    override fun onProgress(currentSize: Int, totalSize: Long, progress: Long) {
    }

    /**
     * Shows an upload-failed toast and hides the loading indicator.
     */
    override fun onDone() {
        ToastUtils.showShort("上传失败，请稍后重试!")
        activity.toggleLoading(false)
    }
}

/*
 * Wraps an AppUpdateTipsDialog for one update. showDialog passes the cancel flag, a version title
 * and the release text as arguments, and wires the OK button to download. download saves the APK
 * to StoragePaths.apkPath and installs it once a file arrives, or toasts on failure.
 */
package common

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.download.FileDownloadCallback
import app.media.HttpRequests
import app.media.StoragePaths
import app.net.Hosts
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.bean.AppUpdateInfo
import com.telriro.commonlib.view.dialog.AppUpdateTipsDialog
import okhttp3.Call
import java.io.File

/**
 * Offers [updateInfo]: "update" downloads the APK to StoragePaths.apkPath and hands it to the
 * installer. Shown not cancelable, a forced update (type 1) cannot be put off.
 */
class AppUpdateDialog(private val activity: FragmentActivity, val updateInfo: AppUpdateInfo) {

    fun showDialog(cancelable: Boolean) {
        val dialog = AppUpdateTipsDialog()
        dialog.arguments = Bundle().apply {
            putBoolean("cancelAble", cancelable)
            // Example: version 2.1.0 gives the title 发现新版本 V2.1.0.
            putString("title", "发现新版本 V${updateInfo.version}")
            putString("content", updateInfo.content)
        }
        dialog.okCallback = { download() }
        dialog.show(activity.supportFragmentManager, "AppUpdateDialog")
    }

    private fun download() {
        // Without a path, nothing happens, not even the toast.
        val path = updateInfo.path ?: return
        ToastUtils.showShort("正在下载新版本…")
        // A path starting with "http" is used as is; any other is prefixed with Hosts.MEDIA.
        HttpRequests.download(if (path.startsWith("http")) path else Hosts.MEDIA + path, StoragePaths.apkPath, object : FileDownloadCallback() {
            override fun onFileReady(file: File?, index: Int) {
                // A null file is ignored without a message.
                if (file != null) AppUtils.installApp(file)
            }

            override fun onError(call: Call, exception: Exception, index: Int) {
                ToastUtils.showShort("新版本下载失败，请稍后重试")
            }
        })
    }
}

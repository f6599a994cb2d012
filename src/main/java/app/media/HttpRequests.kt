/*
 * Builds HTTP requests for file downloads and for signed, encrypted JSON posts. Outcomes go either
 * to a download callback or, as Message objects, to an Android Handler. The short sendJson and
 * postJson overloads all funnel into the seven-argument sendJson. That method signs the plain
 * JSON, encrypts it, posts both as multipart fields, and maps success or failure onto the
 * handler's message codes.
 */
package app.media

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.click.listener.FileKeyUtils
import app.download.FileDownloadCallback
import app.download.StringCallback
import okhttp3.Call
import cheung.aescheck.Check
import com.blankj.utilcode.util.LogUtils
import net.rentarex.GetRequestBuilder
import net.rentarex.MultipartRequestBuilder
import net.dorrenex.RequestCall
import java.io.File

object HttpRequests {

    /** The client itself, for callers that ask for its instance. */
    val instance get() = this

    /**
     * 下载
     *
     * @param url          下载连接
     * @param target       储存的文件
     * @param fileCallback 下载回调
     * @param what         请求标识
     * @param isResume     是否断点续传
     */
    @JvmOverloads
    fun download(
        url: String?, target: String?,
        fileCallback: FileDownloadCallback?,
        what: Long = 0, isResume: Boolean = false
    ): RequestCall? {
        // An empty or null target path returns null before any request is built.
        if (TextUtils.isEmpty(target)) return null
        val targetFile = File(target!!)
        val builder = GetRequestBuilder()
        builder.url = url
        builder.setTag(what)
        // Resuming asks for the bytes from the current file length onward; for example, a
        // 4096-byte partial file sends "bytes=4096-".
        if (isResume && targetFile.exists()) {
            builder.addHeader("range", "bytes=" + targetFile.length() + "-")
        }
        val call = builder.build()

        // A supplied callback is pointed at the target's folder and file name so the body lands in
        // that file; with none, a callback that only logs is built for the same location.
        fileCallback?.cacheDir = targetFile.parent
        fileCallback?.fileName = targetFile.name
        fileCallback?.resumed = isResume

        @Suppress("NAME_SHADOWING")
        val fileCallback = fileCallback
            ?: object : FileDownloadCallback(targetFile.parent, targetFile.name) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    LogUtils.d("文件下载失败:" + e!!.message)
                }

                override fun onResponse(response: File?, id: Int) {
                    if (null != response) LogUtils.d("文件下载成功!")
                }

                override fun onFileReady(downloaded: File?, id: Int) {
                    if (null != downloaded) LogUtils.d("文件下载成功!")
                }
            }

        call.execute(fileCallback)
        return call
    }

    /** 普通请求 */
    @JvmStatic
    fun sendJson(json: String, url: String, handler: Handler?, what: Int, showMsg: Boolean, contentTypeId: Long) {
        // Passes failId -1, so a failure without showMsg reaches the handler with arg1 set to -1.
        sendJson(json, url, handler, what, -1, showMsg, contentTypeId)
    }

    @JvmStatic
    fun postJson(json: String, url: String, handler: Handler?, what: Int, showMsg: Boolean, contentTypeId: Long) =
        sendJson(json, url, handler, what, showMsg, contentTypeId)

    fun postJson(json: String, url: String, handler: Handler?, successId: Int, failId: Int, showMsg: Boolean, id: Long) =
        sendJson(json, url, handler, successId, failId, showMsg, id)

    /**
     * 普通需密请求
     *
     * @param json      请求参数
     * @param url       请求地址
     * @param handler   消息回调handler
     * @param successId 成功时消息id
     * @param failId    失败时消息id
     */
    fun sendJson(
        json: String, url: String, handler: Handler?,
        successId: Int, failId: Int, showMsg: Boolean, id: Long
    ) {
        // 请求参数需要加密和签名
        LogUtils.d(url + "：\n" + json)
        val FKey = Check.getKey()
        var input = json
        // The signature is taken over the plain JSON before encryption, so the sign field covers
        // the original text while the json field carries the encrypted form.
        val sign = FileKeyUtils.sign(input, FKey)
        input = AesEncryptor.encrypt(input)
        val builder = MultipartRequestBuilder()
        builder.url = url
        builder.setTag(id)
        builder.addParam("json", input)
        builder.addParam("sign", sign)
        val call = builder.build()
        // 设置超时长
        call.writeTimeout = 10000L
        call.execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                LogUtils.d("onFailure:msg=" + e!!.message)
                // With showMsg the failure goes out as what 201 and arg1 0, dropping failId;
                // otherwise what is 0 and failId rides in arg1. In both cases obj holds the url
                // and the error text.
                if (handler != null) {
                    val result = Message.obtain(
                        handler,
                        if (showMsg) 201 else 0,
                        StringBuilder("url=").append(url).append(" error=").append(e.message).toString()
                    )
                    result.arg1 = (if (showMsg) 0 else failId)
                    result.sendToTarget()
                }
            }

            override fun onResponse(response: String, id: Int) {
                LogUtils.d(response)
                if (handler != null) {
                    // Success uses successId as what and the raw response as obj, and still
                    // carries failId in arg1.
                    val result = Message.obtain(handler, successId, response)
                    result?.apply {
                        arg1 = failId
                        sendToTarget()
                    }
                }
            }
        })
    }
}

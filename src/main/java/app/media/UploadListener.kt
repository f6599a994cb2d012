/*
 * Connects a COS upload's result listener to a ResultCallback, moving both outcomes onto the UI
 * thread. When the callback is null, neither a failure nor a success posts anything.
 */
package app.media

import app.dialog.listener.ResultCallback
import app.ui.action.MultiActionRunnable
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask

class UploadListener internal constructor(private val callback: ResultCallback?, private val key: String) : CosXmlResultListener {

    override fun onFail(request: CosXmlRequest, exception: CosXmlClientException, serviceException: CosXmlServiceException) {
        LogUtils.d("Failed: $exception")
        callback?.let { ThreadUtils.runOnUiThread(MultiActionRunnable(it)) }
    }

    override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
        callback?.let {
            // The result is cast to the upload task result type and handed on together with the
            // object key given at construction.
            ThreadUtils.runOnUiThread(UploadResultRunnable(it, key, result as COSXMLUploadTask.COSXMLUploadTaskResult))
        }
    }
}

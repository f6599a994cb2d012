/*
 * When run, hands the COS path and the access URL from a finished upload result to the callback's
 * onPair.
 */
package app.media

import app.dialog.listener.ResultCallback
import com.tencent.cos.xml.transfer.COSXMLUploadTask

class UploadResultRunnable(
    private val callback: ResultCallback,
    private val cosPath: String,
    private val uploadResult: COSXMLUploadTask.COSXMLUploadTaskResult
) : Runnable {
    override fun run() {
        callback.onPair(cosPath, uploadResult.accessUrl)
    }
}

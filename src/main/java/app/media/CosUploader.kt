package app.media

import android.content.Context
import app.dialog.listener.ResultCallback
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager

/**
 * Uploads a local file to the media bucket under [cosPath]; [callback] gets onPair(cosPath, accessUrl) on success,
 * onDone() on failure, on the main thread (see [UploadListener]).
 */
object CosUploader {
    private const val REGION = "ap-shanghai"
    private const val BUCKET = "media"

    @JvmStatic
    fun upload(context: Context, cosPath: String, srcPath: String, callback: ResultCallback) {
        val service = CosXmlSimpleService(context, CosXmlServiceConfig.Builder().setRegion(REGION).isHttps(true).builder())
        TransferManager(service, TransferConfig.Builder().build()).upload(BUCKET, cosPath, srcPath, null)
            .setCosXmlResultListener(UploadListener(callback, cosPath))
    }
}

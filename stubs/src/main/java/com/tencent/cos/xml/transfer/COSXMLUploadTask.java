// Stand-in for the Tencent COS SDK (com.tencent.cos, not served): an upload, done as a copy of the file to
// <folder>/<cosPath> on a background thread; its access URL is "/media/<cosPath>", a path on the media host (the
// server stand-in serves that folder there). The result reaches the listener, on a worker thread, whenever both are ready.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class COSXMLUploadTask {
    private final CosXmlRequest request;
    private CosXmlResultListener listener;
    private COSXMLUploadTaskResult result;
    private CosXmlClientException error;

    COSXMLUploadTask(String bucket, String cosPath, File src, File root) {
        final String key = cosPath.replaceAll("^/+", "");
        request = new CosXmlRequest(bucket, key);
        new Thread(() -> {
            try {
                File dest = new File(root, key);
                if (!dest.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) throw new IOException("bad cosPath " + cosPath);
                dest.getParentFile().mkdirs();
                Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                COSXMLUploadTaskResult r = new COSXMLUploadTaskResult();
                r.accessUrl = "/media/" + key;
                finish(r, null);
            } catch (IOException | RuntimeException e) {
                finish(null, new CosXmlClientException(-1, "upload failed: " + e.getMessage(), e));
            }
        }, "cos-upload").start();
    }

    /** Like the SDK, the listener is called on a worker thread, never inside this call on the caller's thread. */
    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        this.listener = listener;
        new Thread(this::deliverLater, "cos-deliver").start();
    }

    private synchronized void deliverLater() {
        deliver();
    }

    private synchronized void finish(COSXMLUploadTaskResult r, CosXmlClientException e) {
        result = r;
        error = e;
        deliver();
    }

    private void deliver() {
        if (listener == null || (result == null && error == null)) return;
        if (result != null) listener.onSuccess(request, result);
        else listener.onFail(request, error, new CosXmlServiceException(error.getMessage()));
        listener = null;
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}

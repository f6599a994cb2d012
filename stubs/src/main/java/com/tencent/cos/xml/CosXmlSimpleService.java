// Stand-in for the Tencent COS SDK (com.tencent.cos, not served): the "bucket" is the folder -Dstub.mediaDir, from which
// the server stand-in serves files under /media/ (without the setting, a folder in the app's files).
package com.tencent.cos.xml;

import android.content.Context;

import java.io.File;

public class CosXmlSimpleService {
    private final File root;
    private final CosXmlServiceConfig config;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config) {
        String dir = System.getProperty("stub.mediaDir");
        this.root = dir != null ? new File(dir) : new File(context.getApplicationContext().getFilesDir(), "cos");
        this.config = config;
    }

    public File getRoot() {
        return root;
    }
}

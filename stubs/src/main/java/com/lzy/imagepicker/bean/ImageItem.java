// Stand-in for the lzy ImagePicker fork (com.lzy.imagepicker, not served): one image. The Uri is kept in memory only
// (it is not Serializable); path names the file.
package com.lzy.imagepicker.bean;

import android.net.Uri;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public transient Uri uri;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equalsIgnoreCase(((ImageItem) o).path) && addTime == ((ImageItem) o).addTime;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}

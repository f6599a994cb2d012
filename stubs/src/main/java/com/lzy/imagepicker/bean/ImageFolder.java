// Stand-in for the lzy ImagePicker fork (com.lzy.imagepicker, not served): a folder of images.
package com.lzy.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageFolder)) return false;
        ImageFolder f = (ImageFolder) o;
        return path != null && name != null && path.equalsIgnoreCase(f.path) && name.equalsIgnoreCase(f.name);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}

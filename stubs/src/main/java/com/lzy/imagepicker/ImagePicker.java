// Stand-in for the lzy ImagePicker fork (com.lzy.imagepicker, not served): the picker's settings and the picked images.
// ImageGridActivity returns them with RESULT_CODE_ITEMS and the extra EXTRA_RESULT_ITEMS, as the library does.
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static ImagePicker instance;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private int selectLimit = 9;
    private List<ImageFolder> imageFolders;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) instance = new ImagePicker();
        return instance;
    }

    public ImageLoader getImageLoader() { return imageLoader; }
    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }
    public boolean isMultiMode() { return multiMode; }
    public void setMultiMode(boolean multiMode) { this.multiMode = multiMode; }
    public int getSelectLimit() { return selectLimit; }
    public void setSelectLimit(int selectLimit) { this.selectLimit = selectLimit; }
    public void setImageFolders(List<ImageFolder> imageFolders) { this.imageFolders = imageFolders; }
    public ArrayList<ImageItem> getSelectedImages() { return selectedImages; }
    public void clearSelectedImages() { selectedImages.clear(); }
    public boolean isSelect(ImageItem item) { return selectedImages.contains(item); }

    /** Opens the camera; its result comes back to [activity] with [requestCode]. */
    public void takePicture(Activity activity, int requestCode) {
        // No output Uri is passed, so the camera returns at most a thumbnail, unlike the library,
        // which hands the camera a file for the shot.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) activity.startActivityForResult(intent, requestCode);
    }

    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        // The position is ignored and no listener is told, unlike the library.
        if (isAdd) selectedImages.add(item);
        else selectedImages.remove(item);
    }
}

// Stand-in for the lzy ImagePicker fork (com.lzy.imagepicker, not served): finds the images under a folder (by default
// the device's DCIM and Pictures folders), newest first, grouped by folder with an "all images" folder in front, and
// hands them to the listener on the main thread.
package com.lzy.imagepicker;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageDataSource {
    /** The media-store columns an image row is read from, in the order the loader reads them. */
    public final String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID};
    public final WeakReference<FragmentActivity> activity;
    public final OnImagesLoadedListener loadedListener;
    /** Set once the picking screen is gone: loading stops and nothing is reported. */
    public volatile boolean released;

    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener loadedListener) {
        this.activity = new WeakReference<>(activity);
        this.loadedListener = loadedListener;
        // Scanning files on a plain thread stands in for the library's LoaderManager query of the
        // media store.
        new Thread(() -> load(path), "image-data-source").start();
    }

    private void load(String path) {
        ArrayList<ImageItem> all = new ArrayList<>();
        ArrayList<ImageFolder> folders = new ArrayList<>();
        if (path != null) scan(new File(path), all, folders);
        else {
            // With no path, only DCIM and Pictures are walked, while the library queries every
            // image the media store knows of.
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), all, folders);
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), all, folders);
        }
        Collections.sort(all, (a, b) -> Long.compare(b.addTime, a.addTime));
        if (!all.isEmpty()) {
            ImageFolder everything = new ImageFolder();
            everything.name = "All images";
            everything.path = "/";
            everything.cover = all.get(0);
            everything.images = all;
            folders.add(0, everything);
        }
        FragmentActivity host = activity.get();
        if (!released && host != null) host.runOnUiThread(() -> loadedListener.onImagesLoaded(folders));
    }

    private void scan(File dir, List<ImageItem> all, List<ImageFolder> folders) {
        File[] files = dir.listFiles();
        if (files == null) return;
        ImageFolder folder = null;
        for (File f : files) {
            if (released) return;
            if (f.isDirectory()) {
                scan(f, all, folders);
                continue;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), o);
            if (f.length() <= 0 || o.outWidth <= 0) continue;
            ImageItem item = new ImageItem();
            item.name = f.getName();
            item.path = f.getAbsolutePath();
            item.uri = Uri.fromFile(f);
            item.size = f.length();
            item.width = o.outWidth;
            item.height = o.outHeight;
            item.mimeType = o.outMimeType;
            // Holds File.lastModified() in milliseconds, whereas the library fills addTime from
            // the media store's DATE_ADDED column, which counts seconds.
            item.addTime = f.lastModified();
            all.add(item);
            if (folder == null) {
                folder = new ImageFolder();
                folder.name = dir.getName();
                folder.path = dir.getAbsolutePath();
                folder.cover = item;
                folder.images = new ArrayList<>();
                folders.add(folder);
            }
            folder.images.add(item);
        }
    }

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }
}

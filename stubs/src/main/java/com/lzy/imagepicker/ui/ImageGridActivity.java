// Stand-in for the lzy ImagePicker fork (com.lzy.imagepicker, not served): the picking screen. It shows every image
// found by ImageDataSource in a 4-column grid; in single mode a tap picks and returns, in multi mode taps mark up to
// the limit and the top-right button returns. The result is RESULT_CODE_ITEMS with the picked ImageItem list in
// EXTRA_RESULT_ITEMS; back returns nothing.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImageDataSource;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.adapter.ImageFolderAdapter;
import com.lzy.imagepicker.adapter.ImageRecyclerAdapter;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.Utils;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends ImageBaseActivity implements ImageDataSource.OnImagesLoadedListener,
        ImageRecyclerAdapter.OnImageItemClickListener {
    public static final int REQUEST_PERMISSION_STORAGE = 0x01;
    public ImagePicker imagePicker;
    public ImageRecyclerAdapter mRecyclerAdapter;
    public RecyclerView mRecyclerView;
    public List<ImageFolder> mImageFolders;
    public final ImageFolderAdapter mImageFolderAdapter = new ImageFolderAdapter();
    /** True until the first load is shown; later loads that find nothing keep what is shown. */
    public boolean firstLoad = true;
    private ImageDataSource dataSource;
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        imagePicker.clearSelectedImages();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF303135);
        int pad = Utils.dp2px(this, 12);
        TextView back = barText("\u2190", pad);
        back.setOnClickListener(v -> finish());
        done = barText("", pad);
        done.setOnClickListener(v -> returnSelected());
        bar.addView(back);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(done);
        done.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Utils.dp2px(this, 2), false));
        mRecyclerAdapter = new ImageRecyclerAdapter(this, null);
        mRecyclerAdapter.setOnImageItemClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (!checkPermission(permission)) ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION_STORAGE);
        dataSource = new ImageDataSource(this, null, this);
    }

    @Override
    protected void onDestroy() {
        dataSource.released = true;
        super.onDestroy();
    }

    private TextView barText(String text, int pad) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setTextSize(16);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE && grantResults.length > 0 && grantResults[0] == 0)
            dataSource = new ImageDataSource(this, null, this);
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        if (!firstLoad && imageFolders.isEmpty()) return;
        firstLoad = false;
        mImageFolders = imageFolders;
        imagePicker.setImageFolders(imageFolders);
        mRecyclerAdapter.refreshData(imageFolders.isEmpty() ? new ArrayList<>() : imageFolders.get(0).images);
        mImageFolderAdapter.imageFolders = imageFolders;
        mImageFolderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        if (!imagePicker.isMultiMode()) {
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(position, imageItem, true);
            returnSelected();
            return;
        }
        // A multi-mode tap toggles the mark in place, within the limit, where the library opens
        // its preview screen for the tapped image.
        boolean add = !imagePicker.isSelect(imageItem);
        if (add && imagePicker.getSelectedImages().size() >= imagePicker.getSelectLimit()) {
            Toast.makeText(this, "At most " + imagePicker.getSelectLimit() + " images", Toast.LENGTH_SHORT).show();
            return;
        }
        imagePicker.addSelectedImageItem(position, imageItem, add);
        mRecyclerAdapter.notifyItemChanged(position);
        updateDone();
    }

    private void updateDone() {
        done.setText("Done (" + imagePicker.getSelectedImages().size() + "/" + imagePicker.getSelectLimit() + ")");
        done.setEnabled(!imagePicker.getSelectedImages().isEmpty());
    }

    private void returnSelected() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(imagePicker.getSelectedImages()));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }
}

// Stand-in for DraggableImageViewer (com.draggable.library, JitPack only, not served): the screen that shows the gallery and closes without an
// animation.
package com.draggable.library.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draggable.library.extension.entities.DraggableImageInfo;
import com.draggable.library.extension.view.DraggableImageGalleryViewer;

import java.util.ArrayList;
import java.util.List;

public class ImagesViewerActivity extends AppCompatActivity {
    private static final String IMAGES = "images";
    private static final String INDEX = "index";
    private DraggableImageGalleryViewer viewer;

    public static void start(Context context, List<DraggableImageInfo> images, int index) {
        Intent intent = new Intent(context, ImagesViewerActivity.class);
        intent.putExtra(IMAGES, new ArrayList<>(images));
        intent.putExtra(INDEX, index);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewer = new DraggableImageGalleryViewer(this);
        setContentView(viewer);
        viewer.setActionListener(() -> {
            finish();
            overridePendingTransition(0, 0);
        });
        ArrayList<DraggableImageInfo> images = (ArrayList<DraggableImageInfo>) getIntent().getSerializableExtra(IMAGES);
        viewer.showImagesWithAnimator(images != null ? images : new ArrayList<>(), getIntent().getIntExtra(INDEX, 0));
    }

    @Override
    public void onBackPressed() {
        viewer.close();
    }
}

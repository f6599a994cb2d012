// Stand-in for the lzy ImagePicker fork (com.lzy.imagepicker, not served): the grid of images, each shown through the
// app's ImageLoader, with a mark on the picked ones.
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ImageViewHolder> {
    public final Activity mActivity;
    public final ImagePicker imagePicker = ImagePicker.getInstance();
    private final int size;
    private ArrayList<ImageItem> images;
    private OnImageItemClickListener listener;

    public ImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.mActivity = activity;
        this.images = images != null ? images : new ArrayList<>();
        size = activity.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public void refreshData(ArrayList<ImageItem> images) {
        this.images = images != null ? images : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // This counts images only. The library puts a camera cell first when the camera is shown,
        // but this stub never creates a CameraViewHolder, so a position is always the image's
        // index and no cell takes a picture.
        return images.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(new FrameLayout(mActivity));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageItem item = images.get(position);
        if (imagePicker.getImageLoader() != null)
            imagePicker.getImageLoader().displayImage(mActivity, item.path, item.uri, holder.image, size, size);
        holder.check.setVisibility(imagePicker.isSelect(item) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onImageItemClick(v, item, holder.getAdapterPosition());
        });
    }

    /** The camera cell of the grid; its click takes a picture for the adapter's activity. */
    public class CameraViewHolder extends RecyclerView.ViewHolder {
        public final ImageRecyclerAdapter adapter = ImageRecyclerAdapter.this;

        public CameraViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        ImageViewHolder(FrameLayout cell) {
            super(cell);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            image = new ImageView(mActivity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            check = new TextView(mActivity);
            check.setText("\u2713");
            check.setTextColor(Color.WHITE);
            check.setBackgroundColor(0xFF0080FF);
            check.setGravity(Gravity.CENTER);
            int mark = size / 4;
            cell.addView(check, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
        }
    }
}

// Stand-in for DraggableImageViewer (com.draggable.library, JitPack only, not served): a black full-screen gallery: the images side by side in a
// ViewPager (loaded with Glide, the original or else the thumbnail) with "n/total" on top; a tap, a drag down past a
// quarter of the height, or back (through the activity) closes it through the ActionListener.
package com.draggable.library.extension.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.draggable.library.extension.entities.DraggableImageInfo;

import java.util.ArrayList;
import java.util.List;

public class DraggableImageGalleryViewer extends FrameLayout {
    private final ViewPager pager;
    private final TextView indicator;
    private final List<DraggableImageInfo> images = new ArrayList<>();
    private ActionListener actionListener;
    private float downY;

    public DraggableImageGalleryViewer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
    }

    public ActionListener getActionListener() { return actionListener; }
    public void setActionListener(ActionListener listener) { actionListener = listener; }

    public void showImagesWithAnimator(List<DraggableImageInfo> imageList, int index) {
        images.clear();
        images.addAll(imageList);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                DraggableImageInfo info = images.get(position);
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> close());
                String url = info.getOriginImg() == null || info.getOriginImg().isEmpty() ? info.getThumbnailImg() : info.getOriginImg();
                Glide.with(image).load(url).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(index, false);
        indicator.setText((index + 1) + "/" + images.size());
        indicator.setVisibility(images.size() > 1 ? VISIBLE : GONE);
    }

    public void close() {
        if (actionListener != null) actionListener.closeViewer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > getHeight() / 4f) {
            close();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface ActionListener {
        void closeViewer();
    }
}

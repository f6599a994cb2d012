/*
 * Binds a list of scene maps to rows of scene_type_item. Each map supplies sceneType for the
 * label, iconPath for the image and sceneId for the click listener; a missing key becomes an empty
 * string. Each row's height is derived from the screen width when its holder binds its view, so
 * rows keep a fixed proportion on any device.
 */
package com.telriro.word.ui.speak.adapter;

import app.net.Hosts;
import android.content.Context;
import action.DimensionUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.joooonho.SelectableRoundedImageView;
import com.telriro.commonlib.base.adapter.BaseViewHolder;
import com.telriro.commonlib.base.adapter.RcvBaseAdapter;
import com.telriro.word.R;

import app.click.listener.ImageRequests;

import format.MessageFormatter;

import listener.ClickActionListener;

import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.ScreenUtils;

import utils.MapUtils;

public class SceneTypeAdapter extends RcvBaseAdapter<Map<String, Object>> {
    public SceneTypeAdapter(Context mContext, List<Map<String, Object>> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(parent, R.layout.scene_type_item);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Map<String, Object> resultList = getItems().get(position);
        // The null checks turn absent or null map values into "", so toString() is never called on
        // null.
        viewHolder.sceneNameText.setText(resultList.get("sceneType")==null?"":resultList.get("sceneType").toString());
        String path = resultList.get("iconPath")==null?"":resultList.get("iconPath").toString();
        String sceneId = resultList.get("sceneId")==null?"":resultList.get("sceneId").toString();
        // The icon URL comes from formatting the media host pattern with the icon path.
        String url = MessageFormatter.format(Hosts.INSTANCE.getMEDIA(), path);
        int defaultImage = com.telriro.commonlib.R.mipmap.default_load_image;
        // The icon load is skipped when the context, image view or url is null; defaultImage is
        // passed both to the request and to error.
        if (getContext() != null && viewHolder.iconImage != null && url != null) {
            ((RequestBuilder) ((RequestBuilder) ImageRequests.buildRequest(getContext(), url, defaultImage))
                    .error(defaultImage)).into(viewHolder.iconImage);
        }
        // A new listener is attached on every bind, so a recycled row gets the sceneId of its
        // current position, or "" if the map has none.
        viewHolder.itemView.setOnClickListener(new ClickActionListener(this,sceneId));
    }


    /**
     * Keeps the row root and its two child views so that bindHolder can set them without further
     * lookups.
     */
    public static class ViewHolder extends BaseViewHolder {

        public View itemView;
        public SelectableRoundedImageView iconImage;
        public TextView sceneNameText;

        public ViewHolder(ViewGroup parent, int resId) {
            super(parent, resId);
        }

        @Override
        public void bindView(View itemView) {
            this.itemView = itemView;
            initView();
            // 条目高度按屏幕宽度计算
            int height = (int) ((ScreenUtils.getScreenWidth() - DimensionUtils.dpToPx(38f)) / 3.11f);
            if (this.itemView != null) {
                ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
                // The height is applied only when the row already has layout params; otherwise the
                // layout's own height stands.
                if (layoutParams != null) {
                    layoutParams.height = height;
                    this.itemView.setLayoutParams(layoutParams);
                }
            }
        }

        private void initView() {
            iconImage = this.itemView.findViewById(R.id.image);
            sceneNameText = this.itemView.findViewById(R.id.content);
        }
    }
}

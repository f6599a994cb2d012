// Stand-in for the lzy ImagePicker fork (com.lzy.imagepicker, not served): the list of image folders (name and image
// count) the picking screen offers.
package com.lzy.imagepicker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

public class ImageFolderAdapter extends BaseAdapter {
    public List<ImageFolder> imageFolders = new ArrayList<>();

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        ImageFolder folder = getItem(position);
        row.setText(folder.name + " (" + folder.images.size() + ")");
        return row;
    }
}

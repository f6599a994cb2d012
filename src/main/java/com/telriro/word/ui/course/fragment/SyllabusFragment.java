/*
 * Inflates this fragment's layout in onCreateView, looks up the web view in it and keeps it in a
 * public field, and shows a long toast from a string resource each time the view is created.
 */
package com.telriro.word.ui.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.telriro.commonlib.view.customView.LollipopFixedWebView2;
import com.telriro.word.R;

public class SyllabusFragment extends Fragment {

    public View rootView;
    public LollipopFixedWebView2 webView;

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {
        rootView = inflater.inflate(2131493329, container, false);
        webView = (LollipopFixedWebView2) rootView.findViewById(R.id.web_view);
        // Runs on every view creation, so the toast appears again whenever the fragment's view is
        // rebuilt.
        ToastUtils.showLong(2131755096);
        return rootView;
    }
}

package com.telriro.word.ui.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.telriro.commonlib.view.customView.LollipopFixedWebView2;

/**
 * Like SyllabusFragment, but the web view is looked up in onActivityCreated. That runs after
 * onCreateView, so rootView is already set.
 */
public class TeacherIntroductionFragment extends Fragment {
    public View rootView;
    public LollipopFixedWebView2 webView;

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (LollipopFixedWebView2) rootView.findViewById(2131297360);
        // Shown each time this callback runs, which is once per view creation.
        ToastUtils.showLong(2131755096);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {
        rootView = inflater.inflate(2131493330, container, false);
        return rootView;
    }
}

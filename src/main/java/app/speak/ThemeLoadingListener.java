/*
 * Retry hook for a PageLoadingView: clicking reload makes the theme activity call requestTopics
 * again, and the listener keeps a reference to that activity.
 */
package app.speak;

import com.telriro.commonlib.view.customView.PageLoadingView;
import com.telriro.word.ui.speak.activity.ThemeTypeActivity;

public class ThemeLoadingListener implements PageLoadingView.OnReLoadClickListener {
    public final ThemeTypeActivity activity;

    public ThemeLoadingListener(ThemeTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReLoad() {
        activity.requestTopics();
    }
}

/*
 * Retry hook for a PageLoadingView: clicking reload makes the scene activity call requestScenes
 * again, and the listener keeps a reference to that activity.
 */
package app.speak;

import com.telriro.commonlib.view.customView.PageLoadingView;
import com.telriro.word.ui.speak.activity.SceneTypeActivity;

public class SceneLoadingListener implements PageLoadingView.OnReLoadClickListener {
    public final SceneTypeActivity activity;

    public SceneLoadingListener(SceneTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReLoad() {
        activity.requestScenes();
    }
}

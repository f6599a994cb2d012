/*
 * Retry hook for a PageLoadingView: clicking reload makes the topic activity call
 * requestStatements again, and the listener keeps a reference to that activity.
 */
package app.speak;

import com.telriro.commonlib.view.customView.PageLoadingView;
import com.telriro.word.ui.speak.activity.TopicTypeActivity;

public class TopicLoadingListener implements PageLoadingView.OnReLoadClickListener {
    public final TopicTypeActivity activity;

    public TopicLoadingListener(TopicTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReLoad() {
        activity.requestStatements();
    }
}

/*
 * Kotlin callback bound to one list position: given a Boolean result of true, it opens a
 * RecordPopup anchored to the bottom of the activity's RecyclerView for the topic at that
 * position.
 */
package app.speak;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telriro.word.ui.speak.activity.TopicTypeActivity;
import com.telriro.word.ui.speak.model.TopicEntity;

import recording.RecordPopup;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TopicItemCallback implements Function1 {
    public final TopicTypeActivity activity;
    public final int position;

    public TopicItemCallback(TopicTypeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final Object invoke(Object result) {
        TopicTypeActivity topicTypeActivity = this.activity;
        int itemPosition = this.position;
        // Unboxing in the if below throws NullPointerException on a null result; false does
        // nothing and still returns Unit.
        Boolean granted = (Boolean) result;
        int defaultCode = TopicTypeActivity.defaultCode;
        Objects.requireNonNull(topicTypeActivity);
        if (granted) {
            BaseQuickAdapter adapter = topicTypeActivity.adapter;
            if (adapter != null) {
                // The position was captured earlier, so if the adapter's list shrank since then,
                // get throws IndexOutOfBoundsException.
                TopicEntity topic = (TopicEntity) adapter.getData().get(itemPosition);
                new RecordPopup(topicTypeActivity, topic).showAtBottom(topicTypeActivity.recyclerView, true);
            }
        }
        return Unit.INSTANCE;
    }
}

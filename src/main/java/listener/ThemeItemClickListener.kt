/*
 * A tap starts TopicTypeActivity from the tapped view's context.
 */
package listener

import android.content.Intent
import android.view.View
import com.telriro.word.ui.speak.activity.TopicTypeActivity
import com.telriro.word.ui.speak.adapter.ThemeTypeAdapter

/** A theme card opens the statements of its topic. */
class ThemeItemClickListener(adapter: ThemeTypeAdapter, private val topicId: String, private val topicName: String) : View.OnClickListener {
    override fun onClick(v: View) {
        // The extras are keyed "topic_id" and "topicName"; the opened screen must read exactly
        // these keys.
        v.context.startActivity(Intent(v.context, TopicTypeActivity::class.java).putExtra("topic_id", topicId).putExtra("topicName", topicName))
    }
}

/*
 * Gson type token for List<TopicEntity>; subclassing keeps the generic argument available at
 * runtime, and the activity parameter is not stored.
 */
package app.speak;

import com.google.gson.reflect.TypeToken;
import com.telriro.word.ui.speak.activity.TopicTypeActivity;
import com.telriro.word.ui.speak.model.TopicEntity;

import java.util.List;

public class TopicListTypeToken extends TypeToken<List<TopicEntity>> {
    public TopicListTypeToken(TopicTypeActivity activity) {
        super();
    }
}

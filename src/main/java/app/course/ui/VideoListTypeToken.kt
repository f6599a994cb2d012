/*
 * Gson TypeToken capturing ArrayList<Video> for deserializing JSON video arrays.
 */
package app.course.ui

import com.google.gson.reflect.TypeToken
import com.telriro.word.ui.course.model.Video
import java.util.ArrayList

class VideoListTypeToken : TypeToken<ArrayList<Video>>()

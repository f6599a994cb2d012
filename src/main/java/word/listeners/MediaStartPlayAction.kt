/*
 * Starts playback of the media view's video player when invoked as a no-argument callback.
 */
package word.listeners

import com.telriro.word.R
import com.telriro.word.view.customView.CustomStudyMediaView
import com.telriro.word.view.video.EmptyControlVideo

class MediaStartPlayAction(val mediaView: CustomStudyMediaView) : () -> Unit {
    override fun invoke() {
        // The !! throws if the layout has no view with this id.
        mediaView.findViewById<EmptyControlVideo>(R.id.video_play2)!!.startPlayLogic()
    }
}

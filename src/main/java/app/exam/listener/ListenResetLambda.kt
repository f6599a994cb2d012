/*
 * A function object that restarts playback on the course listening fragment whenever it is
 * invoked.
 */
package app.exam.listener

import com.telriro.word.ui.exam.fragment.CourseBookListenFragment

internal class ListenResetLambda(private val fragment: CourseBookListenFragment) : () -> Unit {
    override fun invoke() {
        fragment.startPlayback()
    }
}

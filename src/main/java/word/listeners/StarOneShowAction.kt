/*
 * Plays the second star's animation, passing starCount > 1 as its flag, which is true for two or
 * more stars.
 */
package word.listeners

import com.airbnb.lottie.LottieAnimationView
import com.telriro.word.R
import com.telriro.word.view.customView.CustomStudyResultStarView

class StarOneShowAction(val starView: CustomStudyResultStarView) : () -> Unit {
    override fun invoke() {
        starView.playStarAnimation(starView.findViewById<LottieAnimationView>(R.id.iv_star_2), starView.starCount > 1)
    }
}

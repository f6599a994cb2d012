/*
 * Plays the third star's animation, passing starCount > 2 as its flag, which is true only for
 * three or more stars.
 */
package word.listeners

import com.airbnb.lottie.LottieAnimationView
import com.telriro.word.R
import com.telriro.word.view.customView.CustomStudyResultStarView

class StarTwoShowAction(val starView: CustomStudyResultStarView) : () -> Unit {
    override fun invoke() {
        starView.playStarAnimation(starView.findViewById<LottieAnimationView>(R.id.iv_star_3), starView.starCount > 2)
    }
}

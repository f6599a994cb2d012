/*
 * Packs one of five UI actions into a Runnable. Each constructor stores a type code and its
 * target, and run() casts data back according to that code. The codes do not follow constructor
 * order: the login popup is 2, syllables is 3 and the award popup is 4. run() sends every code
 * outside 0 to 3 to the award popup branch. Since it touches views, it must run on the main
 * thread.
 */
package app.task

import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import app.login.LoginPopupWindow
import com.telriro.word.base.MediaPlayerActivity
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity
import com.telriro.word.ui.vocabulary.popupWind.PassThroughAwardPopupWind

class ViewActionRunnable : Runnable {

    // selects the action run() performs on data
    @JvmField
    val type: Int
    @JvmField
    val data: Any

    override fun run() {
        when(type){
            0->{
                ((data as Toolbar).menu as MenuBuilder).onItemsChanged(true)
            }
            1->{
                // hide the player controls
                (data as MediaPlayerActivity).apply {
                    // The !! calls throw if a layout is still null, so post this only after the
                    // activity has set all three.
                    controlLayout!!.visibility = View.GONE
                    secondControlLayout!!.visibility = View.GONE
                    controlIcon!!.visibility = View.GONE
                }
            }
            2->{
                (data as LoginPopupWindow).loadingDialog?.setMessage("登录中,请稍候...")
            }
            3->{
                (data as JapaneseSyllablesActivity).loadSyllablesData()
            }
            else->{
                (data as PassThroughAwardPopupWind).apply {
                    // A repeatCount of 0 plays the award animation once, without looping.
                    animationView?.repeatCount=0
                    playAnimation("anim_award_receive.json",animationView)
                    playEffect("anim_break_through_success.json")
                }
            }
        }
    }

    constructor(toolbar: Toolbar){
        this.type=0
        this.data=toolbar
    }

    constructor(activity: MediaPlayerActivity){
        this.type=1
        this.data=activity
    }

    constructor(activity: JapaneseSyllablesActivity){
        this.type=3
        this.data=activity
    }

    constructor(popupWind: PassThroughAwardPopupWind){
        this.type=4
        this.data=popupWind
    }

    constructor(loginPopupWindow: LoginPopupWindow){
        this.type=2
        this.data=loginPopupWindow
    }

}

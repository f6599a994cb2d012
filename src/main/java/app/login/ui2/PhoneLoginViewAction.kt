/*
 * Click-style function that ignores the view it receives, finds the iv_img_code ImageView under
 * rootView and asks PhoneLoginFragment to load the image code into it.
 */
package app.login.ui2

import android.view.View
import android.widget.ImageView
import com.telriro.word.R
import com.telriro.word.ui.login.fragment.PhoneLoginFragment

class PhoneLoginViewAction(val fragment: PhoneLoginFragment, val rootView: View) : Function1<View, Unit> {

    override fun invoke(view: View) {
        val imageView = rootView.findViewById<ImageView>(R.id.iv_img_code)
        fragment.loadImageCode(imageView)
    }
}

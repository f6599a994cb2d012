/*
 * Click-style function that ignores the view it receives, finds the iv_code ImageView under
 * rootView and asks PhoneLoginFragment2 to load the image code into it.
 */
package app.login.ui2

import android.view.View
import android.widget.ImageView
import com.telriro.word.R
import com.telriro.word.ui.login.fragment.PhoneLoginFragment2

class PhoneLoginViewAction2(val fragment: PhoneLoginFragment2, val rootView: View) : Function1<View, Unit> {

    override fun invoke(view: View) {
        val imageView = rootView.findViewById<ImageView>(R.id.iv_code)
        fragment.loadImageCode(imageView)
    }
}

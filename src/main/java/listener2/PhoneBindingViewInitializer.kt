/*
 * A function object that, when invoked, finds the iv_code ImageView and hands it to the activity
 * to load the captcha image.
 */
package listener2

import android.view.View
import android.widget.ImageView
import com.telriro.word.R
import com.telriro.word.ui.setting.activity.PhoneBindingActivity

/**
 * 手机绑定页面加载图形验证码图片
 *
 */
class PhoneBindingViewInitializer(
  private val activity: PhoneBindingActivity,
  private val view: View
) :
  (View) -> Unit {
  /**
   * The lookup uses the view given at construction, not p1.
   */
  override fun invoke(p1: View) {
    var captchaImageView = view.findViewById<ImageView>(R.id.iv_code)
    activity.loadCaptchaImage(captchaImageView)
  }
}

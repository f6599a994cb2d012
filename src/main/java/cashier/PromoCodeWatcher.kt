package cashier

import android.text.Editable
import android.text.TextWatcher
import com.telriro.word.ui.pay.activity.OrderCashierActivity

/** Shows the cashier's confirm button once the typed promo code is long enough. */
class PromoCodeWatcher(private val activity: OrderCashierActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) = activity.updateConfirmButton()
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}

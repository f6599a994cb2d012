/*
 * Lets the user pick one of two rows, the first being coin deduction, and type how many coins to
 * deduct. initData derives the cap maxDeduct and starts on the second row, and selectMode switches
 * the rows and coinSelected. When Done is pressed, DoneActionListener calls applyDeduction, which
 * normalises the input and selects the coin row. bindView limits the input length.
 */
package app.pay.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.ui.list.BasePopupWindow
import com.telriro.word.R
import exam.popup.DismissHandler

/**
 * 学币抵扣选择弹窗
 */
class ExchangeDialog(
    context: Context,
    private val ratio: Float,
    private val coins: Int,
    private val unitPrice: Int, //学币和人民币的比例
    val selectedListener: SelectionListener
) : BasePopupWindow(context) {

    /**
     * True only while the first (coin) row is selected; it is written only by selectMode.
     */
    var coinSelected = false
    /**
     * The largest coin count the input keeps, set in initData; it is 0 when coins is below
     * unitPrice.
     */
    private var maxDeduct = 0

    init {
        init()
    }

    override fun getLayoutId() = R.layout.dialog_buy_coins_select_deduction

    override fun initData() {
        selectMode(1)
        setText(R.id.buy_coins_select_coins_dialog_tv_total, coins.toString())
        setText(R.id.buy_coins_select_coins_tv_tip, "${unitPrice}学币=1元")

        // unitPrice is used as divisor and modulus here and in applyDeduction, so it must not be
        // 0. With ratio 5.0 and unitPrice 100, deduction is 500: 50 coins give 0, 320 coins round
        // down to 300, and 800 coins give 500.
        val deduction = (ratio * unitPrice).toInt()
        val length = if (coins < unitPrice) {
            0
        } else {
            if (coins < deduction) {
                coins - coins % unitPrice
            } else {
                deduction
            }
        }

        maxDeduct = length
        setText(
            R.id.buy_coins_select_coins_dialog_tv_deduction,
            "学币，抵扣${maxDeduct / unitPrice}元"
        )

        setText(R.id.buy_coins_select_coins_dialog_edit, maxDeduct.toString())
        val editText = findView<EditText>(R.id.buy_coins_select_coins_dialog_edit)
        editText?.let {
            val et: Editable = it.text
            Selection.setSelection(et, et.toString().length)
        }

    }

    /**
     * Mode 0 (DEFAULT_MODE) marks the first row and sets coinSelected; any other value marks the
     * second row and clears it.
     */
    private fun selectMode(mode: Int) {
        if (mode == DEFAULT_MODE) {
            coinSelected = true
            findView<ImageView>(R.id.buy_coins_select_coins_dialog_iv0)?.isSelected = true
            findView<ImageView>(R.id.buy_coins_select_coins_dialog_iv1)?.isSelected = false
        } else {
            coinSelected = false
            findView<ImageView>(R.id.buy_coins_select_coins_dialog_iv0)?.isSelected = false
            findView<ImageView>(R.id.buy_coins_select_coins_dialog_iv1)?.isSelected = true
        }
    }

    override fun initListeners() {
        setOnClick(R.id.buy_coins_select_coins_dialog_rl0) {
            selectMode(0)
        }
        setOnClick(R.id.buy_coins_select_coins_dialog_rl1) {
            selectMode(1)
        }
        setOnClick(R.id.dialog_buy_coins_select_deduction_iv_cancel) {
            dismiss()
        }

        findView<EditText>(R.id.buy_coins_select_coins_dialog_edit)?.setOnEditorActionListener(
            DoneActionListener(this)
        )

        setOnDismissListener(DismissHandler(this))
    }

    /**
     * Rewrites the typed coin count and the yuan label. Empty text becomes 0, a value above
     * maxDeduct is replaced by maxDeduct unrounded, and anything else is rounded down to a
     * multiple of unitPrice. With unitPrice 100 and maxDeduct 500, 250 becomes 200 showing 2元 and
     * 900 becomes 500 showing 5元.
     */
    fun applyDeduction() {
        val editText = findView<EditText>(R.id.buy_coins_select_coins_dialog_edit)
        val text = editText?.text?.toString()
        if (text.isNullOrEmpty()) {
            editText?.setText("0")
            setText(
                R.id.buy_coins_select_coins_dialog_tv_deduction,
                "学币，抵扣0元"
            )
        }else {
            val coins = editText?.text?.toString()?.toInt() ?: 0
            if (coins > maxDeduct) {
                editText?.setText("$maxDeduct")
                setText(
                    R.id.buy_coins_select_coins_dialog_tv_deduction,
                    "学币，抵扣${maxDeduct / unitPrice}元"
                )
            } else {
                val coins = coins - coins % unitPrice
                editText?.setText("$coins")
                setText(
                    R.id.buy_coins_select_coins_dialog_tv_deduction,
                    "学币，抵扣${coins / unitPrice}元"
                )
            }
        }
        if (editText != null) {
            val et = editText.text
            Selection.setSelection(et, et.toString().length)
        }
        // Any applied amount, 0 included, switches the selection to the coin row.
        selectMode(0)
    }

    /**
     * The do-while counts at least one digit, so 0 coins allow 1 character and 1234 coins allow 4.
     * A shorter number above maxDeduct can still be typed and is clamped by applyDeduction.
     */
    override fun bindView(root: View?) {
        // 输入长度限制为学币数的位数
        var mCoins = coins
        var length = 0
        do {
            length++
            mCoins /= 10
        } while (mCoins != 0)

        findView<EditText>(R.id.buy_coins_select_coins_dialog_edit)?.filters = arrayOf(InputFilter.LengthFilter(length))
    }


    interface SelectionListener {
        fun onSelected(selected: Boolean, deduction: Int)
    }

    companion object {
        /**
         * The selectMode value for the first (coin) row.
         */
        const val DEFAULT_MODE = 0
    }

}

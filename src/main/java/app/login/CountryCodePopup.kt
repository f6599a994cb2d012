/*
 * Runs a popup for picking a country area code from a list with a search box. initData shows the
 * loading state, loads the area-code list through AreaCodeLoader and SchedulerTransformer, and
 * hands the result to ResultConsumer2 with this popup. A search reads areaCodes and replaces the
 * adapter's list, switching the MultipleStatusView between content and empty. bindView must set
 * searchEditText before initListeners runs, or no search listener is attached.
 */
package app.login

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.click.listener.ClickGuard
import io.reactivex.Observable
import app.rx.SchedulerTransformer
import app.ui.list.BasePopupWindow
import app.ui.presenter2.ResultConsumer2
import com.blankj.utilcode.util.KeyboardUtils
import com.classic.common.MultipleStatusView
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.base.bean.AreaCodeBean
import com.telriro.word.ui.login.adapter.CountryAreaCodeAdapter
import java.util.Locale

class CountryCodePopup(
    context: Context,
    val onSelectedListener: (String) -> Unit
) : BasePopupWindow(context) {
    /**
     * Search does nothing while this is null, and nothing in this class assigns it.
     */
    var adapter: CountryAreaCodeAdapter? = null
    /**
     * Full unfiltered list: an empty keyword restores it to the adapter, and each search filters
     * this list again rather than the previous results.
     */
    var areaCodes: List<AreaCodeBean>? = null
    var searchEditText: EditText? = null

    init {
        init()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_countrycode_popup
    }

    override fun initData() {
        findView<MultipleStatusView>(R.id.multipleStatusView)?.showLoading()
        Observable.create(AreaCodeLoader(this))
            .compose(SchedulerTransformer())
            .subscribe(ResultConsumer2(this))
    }

    override fun initListeners() {
        findView<TitleBackView>(R.id.titleBackView)?.setBackClickListener { dismiss() }
        this.searchEditText?.imeOptions = 3
        // The listener does not check the key action, so the down and up events of one press both
        // reach the 800 ms guard, and the second usually falls inside the window and is dropped.
        // Enter always returns true, even when nothing is filtered.
        this.searchEditText?.setOnKeyListener { _, _, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                // ignore repeated presses within 800 ms
                val now = System.currentTimeMillis()
                // ClickGuard.lastClickTime is shared and is updated even for rejected presses. For
                // example, presses at 1000, 1500 and 2400 ms give gaps of 500 ms (dropped) and 900
                // ms (accepted).
                val accepted = now - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = now
                if (accepted) {
                    this.searchEditText?.let { KeyboardUtils.hideSoftInput(it) }
                    var query: List<AreaCodeBean>? = null
                    if (this.adapter != null) {
                        val areaCodeList = this.areaCodes
                        if (areaCodeList != null && areaCodeList.isNotEmpty()) {
                            val multipleStatusView =
                                findView<MultipleStatusView>(R.id.multipleStatusView)
                            val keyword = this.searchEditText?.text.toString()
                            if (keyword.isEmpty()) {
                                val list = this.areaCodes!!
                                this.adapter?.setList(list.toMutableList())
                                multipleStatusView?.showContent()
                            } else {
                                val list = this.areaCodes
                                if (list != null) {
                                    // cn and en are matched case-sensitively, while code is
                                    // compared against the keyword in upper case. So the keyword
                                    // "cn" matches a code "CN" but not an en value "China".
                                    query = list
                                        .filter { areaCode ->
                                            areaCode.cn.contains(keyword) || areaCode.en.contains(
                                                keyword
                                            ) || areaCode.code.contains(
                                                keyword.uppercase(Locale.ROOT)
                                            )
                                        }
                                }
                                // When nothing matches, the adapter keeps its previous list and
                                // only the empty state is shown.
                                if (query == null || query.isEmpty()) {
                                    multipleStatusView?.showEmpty()
                                } else {
                                    this.adapter?.setList(query.toMutableList())
                                    multipleStatusView?.showContent()
                                }
                            }
                        }
                    }
                }
                true
            } else {
                false
            }
        }
    }

    override fun bindView(view: View?) {
        this.searchEditText = view?.findViewById(R.id.etSearch)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}

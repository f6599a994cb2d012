/*
 * Loads one grammar entry together with its related entries and shows each as a page in a
 * ViewPager2 with numbered tabs, opening on the requested entry. The three ids come from the
 * launching intent (set by start) and are read in initViews, which also registers a
 * GrammarLifecycleObserver. initListeners binds the tab layout and close button, and initData
 * sends the ids through the presenter, whose result reaches onRequest. On success onRequest merges
 * the response's own entry into its "otherGrammars" list, builds one GrammarDetailFragment per
 * entry, links the tabs to the pager and starts the observer's timing; other codes show dialogs, a
 * login check or a toast.
 */
package com.telriro.word.ui.grammar.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.dialog2.CourseDialogListener
import app.dialog2.DialogCallbackListener
import app.dialog2.ImageGridClickListener
import app.network.callback.RequestHandler
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.BaseFragmentPagerAdapter
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.lifecycle.GrammarLifecycleObserver
import com.telriro.word.ui.grammar.fragment.GrammarDetailFragment
import com.tencent.mmkv.MMKV
import app.dialog.ClickActionListener
import app.dialog.DoubleChoiceDialog
import app.dispatch2.DialogActionListener
import json.JsonConverter
import grammar.GrammarTabListener
import login.LoginNavigator
import app.media.TabLayoutMediator as TabPagerMediator
import app.dispatch3.IntentBuilder
import params.RequestParams
import app.presenter.PresenterImpl
import app.ui.income.MmkvLoader
import app.click.listener.ViewEventDispatcher
import utils.MapUtils

@SuppressLint("CheckResult")
class GrammarDetailActivity :
    BaseWhiteStatusActivity(),
    RequestHandler {

    /**
     * Created lazily but forced in init by attachView, so it exists and points at this activity
     * from construction on.
     */
    private val presenter: PresenterImpl by lazy { PresenterImpl() }

    var lexiconId: String? = null
    private var typeId: String? = null
    private var grammarId: String? = null
    private var selectedTabIndex: Int = 0
    private var dialog: DoubleChoiceDialog? = null
    private lateinit var lifecycleObserver: GrammarLifecycleObserver

    private var tabLayout: XTabLayout? = null
    /**
     * Set on each successful response; when true the purchase dialog is skipped even though the
     * "qoe" default of 1 would count as non-zero.
     */
    private var qoeMissing: Boolean = false

    /**
     * getOrPut re-runs findViewById whenever the stored value is null, so an id that was not found
     * is looked up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        presenter.attachView(this)

        // Counts constructions in the default MMKV store up to a cap: a stored 4 becomes 5, and
        // from 5 on the value is left unchanged.
        val experienceTimes = MMKV.defaultMMKV()!!.decodeInt("key_grammar_experience_times", 0)

        if (experienceTimes < 5) {
            MMKV.defaultMMKV()!!.encode("key_grammar_experience_times", experienceTimes + 1)
        }
    }

    @Suppress("UNCHECKED_CAST")
    companion object {
        const val INITIAL_COUNT = 0

        /**
         * Returns without doing anything for a null context; the three ids travel as string extras
         * under the same keys that initViews reads.
         */
        fun start(context: Context?, lexiconId: String?, typeId: String?, grammarId: String?) {
            if (context == null) {
                return
            }
            val intent = IntentBuilder.build(context, GrammarDetailActivity::class.java, "lexiconId", lexiconId)
            intent.putExtra("typeId", typeId)
            intent.putExtra("grammarId", grammarId)
            context.startActivity(intent)
        }

        /**
         * Sets the selected state on the android.R.id.text1 child of the tab's custom view; a null
         * tab, a missing custom view or a missing child leaves everything unchanged.
         */
        fun updateTabSelected(
            activityInstance: GrammarDetailActivity,
            tabItem: XTabLayout.Tab?,
            isSelected: Boolean
        ) {
            val targetView = tabItem?.customView
            val textView = targetView?.findViewById<View?>(android.R.id.text1)
            textView?.isSelected = isSelected
        }
    }

    override fun onRequest(data: RequestParams) {
        when (val responseCode = data.code()) {
            "0000" -> {
                // The purchase dialog appears only when "qoe" is present and non-zero; an absent
                // key or 0 leads to building the pages.
                qoeMissing = data.get("qoe") == null
                val qoeValue = data.getOrDefault("qoe", 1)
                val qoeFlag = (qoeValue as Number).toInt()
                if (!qoeMissing && qoeFlag != 0) {
                    val rawMessage = data.message()
                    // A null server message falls back to the built-in text.
                    val dialogMessage = rawMessage
                        ?: "\u4f53\u9a8c\u8d44\u683c\u5df2\u8fc7\u671f\uff0c\u8bf7\u8d2d\u4e70\u540e\u4f7f\u7528"
                    val positiveListener = CourseDialogListener(this)
                    val negativeListener = DialogActionListener(this)
                    val builder = DoubleChoiceDialog.Builder(this)
                    builder.setTitle(null)
                    builder.setMessage(dialogMessage)
                    builder.cancelText = "\u53d6\u6d88"
                    builder.negativeListener = negativeListener
                    builder.okText = "\u8d2d\u4e70"
                    builder.positiveListener = positiveListener
                    builder.cancelable = true
                    builder.create().show()
                } else {
                    // A missing "otherGrammars" is treated as an empty JSON array, and the round
                    // trip through JSON turns the payload into a mutable list of string-keyed
                    // maps.
                    val sourcePayload = data.get("otherGrammars") ?: "[]"
                    val jsonElement = JsonConverter.toJson(sourcePayload)
                    val hashMapType = TypeToken.getParameterized(List::class.java, HashMap::class.java).type
                    val otherGrammars = JsonConverter.fromJson<List<HashMap<String, Any?>>>(jsonElement, hashMapType) as ArrayList<HashMap<String, Any?>>
                    // The response's own entry is rebuilt as a map with the same keys as the
                    // related entries, so it can sit in the same list.
                    val sort = data.getOrDefault("sort", INITIAL_COUNT) as Int?
                    val primaryMap = HashMap<String, Any?>().apply {
                        put("grammarId", data.getOrDefault("grammarId", INITIAL_COUNT))
                        put("content", data.getOrDefault("content", ""))
                        put("sort", sort)
                    }

                    if (otherGrammars.isEmpty()) {
                        otherGrammars.add(primaryMap)
                    } else {
                        val targetSort = sort!!
                        // sort is treated as 1-based: with 5 related entries, sort 3 inserts at
                        // index 2 and sort 0 at index 0, while sort 7 is beyond the list and is
                        // appended.
                        if (targetSort <= otherGrammars.size) {
                            val index = if (targetSort > 0) targetSort - 1 else targetSort
                            otherGrammars.add(index, primaryMap)
                        } else {
                            otherGrammars.add(primaryMap)
                        }
                    }

                    val fragments = ArrayList<Fragment>()
                    val tabs = ArrayList<String>()
                    for (i in otherGrammars.indices) {
                        // Each tab label is the entry's sort as an integer; an entry without
                        // "sort" gets the label "-1".
                        val sortValue = MapUtils.getValue(otherGrammars[i], "sort", -1) as Number
                        val sortInt = sortValue.toInt()
                        tabs.add(sortInt.toString())

                        val mLexiconId = lexiconId
                        val mTypeId = typeId
                        val grammarIdValue = MapUtils.getValue(otherGrammars[i], "grammarId", 0f) as Number
                        // Only the entry whose sort equals the response's sort receives the full
                        // response JSON and becomes the selected index; the others get null
                        // content. If several entries match, the last one wins.
                        val content = if (sort != null && sortInt == sort) {
                            selectedTabIndex = i
                            data.toJson()
                        } else {
                            null
                        }
                        val grammarDetailFragment = GrammarDetailFragment().apply {
                            val bundle = Bundle().apply {
                                putString("lexiconId", mLexiconId)
                                putString("typeId", mTypeId)
                                // Going through Float turns a parsed numeric id such as 12.0 into
                                // the string "12".
                                putString("grammarId", grammarIdValue.toFloat().toInt().toString())
                                putString("content", content)
                            }
                            arguments = bundle
                        }
                        fragments.add(grammarDetailFragment)
                    }
                    val pagerAdapter = BaseFragmentPagerAdapter(this, fragments)
                    (getCachedView(R.id.vp_detail) as ViewPager2).adapter = pagerAdapter
                    // attach links the tab layout to the pager; the loop below then reads each
                    // tab's text back to fill its custom view.
                    TabPagerMediator(tabLayout!!, getCachedView(R.id.vp_detail) as ViewPager2, ViewEventDispatcher(tabs)).attach()
                    for (i in 0 until tabLayout!!.tabCount) {
                        val tab = tabLayout!!.getTabAt(i)
                        // Only tabs without a custom view get one, so the inflated item receives
                        // the tab's text and is marked selected when it is the entry chosen above.
                        if (tab != null && tab.customView == null) {
                            val view = LayoutInflater.from(this).inflate(R.layout.item_grammar_detail_tab, null)
                            val tvItem = view.findViewById<RTextView>(R.id.tv_item)
                            val tabLayout = tabLayout!!
                            val content = tabLayout.getTabAt(i)?.text
                            tvItem.text = content
                            if (selectedTabIndex == i) {
                                tvItem.isSelected = true
                            }
                            tab.setCustomView(view)
                        }
                    }

                    if (tabLayout != null) {
                        // Added after the custom views exist, so the listener works on tabs that
                        // already have their item layout.
                        tabLayout!!.addOnTabSelectedListener(GrammarTabListener(this))
                    }
                    // Timing starts only once the pages are built; the dialog and error branches
                    // leave tracking unchanged.
                    lifecycleObserver.tracking = true
                    lifecycleObserver.resumeTime = System.currentTimeMillis()
                    (getCachedView(R.id.vp_detail) as ViewPager2).setCurrentItem(selectedTabIndex, false)
                }
            }
            "0004" -> {
                // Any dialog still showing from an earlier response is dismissed first. The new
                // one cannot be cancelled and is kept in the field so onDestroy can dismiss it.
                statusView?.showEmpty()

                val errorMessage = data.message()
                if (dialog != null && (dialog as? DoubleChoiceDialog)?.isShowing() == true) {
                    dialog!!.dismiss()
                }
                val positiveListener = DialogCallbackListener(this)
                val negativeListener = ImageGridClickListener(this)
                val builder = DoubleChoiceDialog.Builder(this)
                builder.setTitle("\u6e29\u99a8\u63d0\u793a")
                builder.setMessage(errorMessage)
                builder.cancelText = "\u53d6\u6d88"
                builder.negativeListener = negativeListener
                builder.okText = "\u53bb\u4e86\u89e3"
                builder.positiveListener = positiveListener
                builder.cancelable = false
                dialog = builder.create()
                val dialog1 = dialog
                if (dialog1 != null) {
                    dialog1.show()
                }
            }
            "0003" -> {
                // Code "0003" hands over to LoginNavigator.checkLogin; any other code only shows
                // the server message as a toast.
                LoginNavigator.checkLogin(this)
            }
            else -> ToastUtils.showShort(data.message())
        }
    }

    /**
     * Must run before a successful response arrives, because onRequest uses the lateinit observer
     * and reads these ids into every fragment.
     */
    override fun initViews() {
        val intentExtras = getIntent()
        if (intentExtras != null) {
            lexiconId = intentExtras.getStringExtra("lexiconId")
            typeId = intentExtras.getStringExtra("typeId")
            grammarId = intentExtras.getStringExtra("grammarId")
        }

        lifecycleObserver = GrammarLifecycleObserver(this, lexiconId)
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-showing dialog held in the field so it does not outlive the activity.
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun initListeners() {
        // The success path of onRequest dereferences this with !!, so it has to be bound before
        // the response arrives.
        tabLayout = findViewById(R.id.single_tab_layout)
        (getCachedView(R.id.iv_close) as ImageView).setOnClickListener(ClickActionListener(this))
    }

    override fun initData() {
        // MmkvLoader receives the login store and key names, a default and these params with the
        // target key "token" before the three ids are added.
        val params = RequestParams(null)
        MmkvLoader.loadFromMmkv(
            "userLoginInfoFile",
            "userToken",
            "",
            "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")",
            params,
            "token"
        )

        params.put("lexiconId", lexiconId)
        params.put("typeId", typeId)
        params.put("grammarId", grammarId)
        // The result is delivered to onRequest, because this activity is attached to the presenter
        // as its RequestHandler.
        presenter.loadData(params, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grammar_detail
    }

    /**
     * All view lookups in this class go through this cache, so each id is searched at most once
     * while it is found.
     */
    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById<View>(id) }
    }
}

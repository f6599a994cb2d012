/*
 * Shows the statements of one topic, fetched by topic id with the user's stored token, as a list
 * whose entries play at normal or slow speed through an AudioPlayer. requestStatements sends the
 * request with handler as its target. handler case 1 reads the payment fields qoe, qoeMsg, msg and
 * price before building TopicTypeAdapter2. It then shows either the list or, when the content is
 * paid and the tongue pay channel reports code 1, a fixed layout in its place.
 * checkPurchaseAndPlay uses freeTrial and qoe to choose between playing and a purchase dialog;
 * playVoice marks the row, starts playback and posts TopicProgressUpdater. A PayCompleteEvent of
 * type 7 reloads the list, and onDestroy clears handler, detaches the player and deletes filtered
 * recording files.
 */
package com.telriro.word.ui.speak.activity

import app.net.Hosts
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.grayscale.ItemActionListener
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.PageLoadingView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.speak.adapter.TopicTypeAdapter2
import com.telriro.word.ui.speak.model.TopicEntity
import com.tencent.mmkv.MMKV
import app.dialog.DoubleChoiceDialog
import action.DimensionUtils
import event.PayCompleteEvent
import marker.BindEventBus
import params.RequestParams
import app.dialog2.ImageGridClickListener
import app.speak.TopicListTypeToken
import app.speak.TopicLoadingListener
import app.speak.TopicProgressUpdater
import tools.AudioPlayer
import app.media.DialogCancelListener
import app.media.HttpRequests
import app.media.PayChannelCloseCache
import app.media.StoragePaths
import app.dialog3.UiUtils
import utils.FileDeleteFilter
import com.blankj.utilcode.util.FileUtils
import json.JsonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.io.File
import java.util.Locale

@BindEventBus
class TopicTypeActivity() : BaseWhiteStatusActivity(), AudioPlayer.ItemAnimationListener,
    AudioPlayer.PlayStateCallback {

    var topicId: String? = null
    var topicName: String? = null
    lateinit var recyclerView: RecyclerView
    @JvmField var adapter: TopicTypeAdapter2? = null
    var loadingView: PageLoadingView? = null

    @JvmField var mPlayer: AudioPlayer? = null

    /**
     * Set from each response: true only when both qoe and qoeMsg are absent, and then
     * checkPurchaseAndPlay plays without looking at qoe.
     */
    var freeTrial = false
    /**
     * Starts at 1 until a response arrives, and opt also falls back to 1 when the key is missing,
     * so content counts as paid unless told otherwise.
     */
    var qoe = 1
    /**
     * Used only for the purchase button text; a value of 0 or below gives the plain purchase
     * label.
     */
    var price = 0.0f
    /**
     * Message of the purchase dialog; falls back to a fixed text when the response has no msg.
     */
    var priceMessage: String? = null

    companion object {
        const val defaultCode = 0
    }

    override fun initViews() {
        val intent = getIntent()
        topicId = intent.getStringExtra("topic_id")
        topicName = intent.getStringExtra("topicName")
    }

    override fun initListeners() {
        loadingView = PageLoadingView(this)
        loadingView!!.showLoading()
        val view: FrameLayout = findViewById(R.id.loading_layer)
        view.addView(loadingView)
        recyclerView = findViewById(R.id.recycler_view)
        val topicName = findViewById<TextView>(R.id.base_title)
        topicName.text = this.topicName
        (recyclerView!!.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false

        loadingView!!.setOnReLoadClickListener(
            TopicLoadingListener(
                this
            )
        )

        // The activity registers itself as both animation listener and state callback; onDestroy
        // clears both so the player no longer refers to the destroyed activity.
        mPlayer = AudioPlayer()
        mPlayer!!.animationListener = this
        mPlayer!!.stateCallback = this
    }

    override fun initData() {
        requestStatements()
    }

    @JvmField var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val requestParams =
                        RequestParams(msg.obj.toString())
                    if ("0000" == requestParams.getCode()) {
                        val entityList = requestParams.getDataList()
                        // Missing or empty data leaves the loading view up in its no-content
                        // state, and the payment fields are read only when there is data.
                        if ((entityList == null || entityList.size == 0)) {
                            if (loadingView != null) {
                                loadingView!!.showNoContent(true, -1,"")
                            }
                        } else {
                            hideLoading()
                            // 判断qoe不存在 freeTrial为true（配置了免费）
                            freeTrial = requestParams.get("qoe") == null &&
                                    requestParams.get("qoeMsg") == null
                            qoe = requestParams.opt("qoe", 1).toInt()
                            priceMessage = requestParams.opt("msg", "体验资格失效!") as String?
                            price = requestParams.opt("price", 0f).toFloat()
                            // A paid topic whose tongue pay channel reports code 1 gets no list:
                            // the loading layer is cleared and filled with item_simple, so no
                            // adapter is built.
                            if (!freeTrial &&
                                PayChannelCloseCache.getChannelCloseCode(
                                    null, "tongue", false
                                ) == 1
                            ) {
                                val view: FrameLayout = findViewById(R.id.loading_layer)
                                view.removeAllViews()
                                view.addView(
                                    View.inflate(
                                        this@TopicTypeActivity, R.layout.item_simple, null
                                    )
                                )
                            } else {
                                // The raw data list is serialized back to JSON and parsed with the
                                // type from TopicListTypeToken to get TopicEntity objects; the
                                // unchecked cast below relies on that type producing TopicEntity
                                // elements.
                                val data: MutableList<*>? = JsonUtils.fromJson(
                                    JsonUtils.toJson(entityList), TopicListTypeToken(
                                        this@TopicTypeActivity
                                    ).getType()
                                ) as MutableList<*>?
                                // 创建适配器
                                adapter = TopicTypeAdapter2(data as MutableList<TopicEntity>)
                                // Only clicks on these five child ids reach ItemActionListener.
                                adapter!!.addChildClickViewIds(R.id.variance_item, R.id.variance_item_child,
                                    R.id.variance_item_iv, R.id.variance_item_child_iv,
                                    R.id.video_play_btn)

                                // 条目子控件点击监听
                                adapter!!.setOnItemChildClickListener(ItemActionListener(
                                    this@TopicTypeActivity
                                ))

                                recyclerView!!.layoutManager = LinearLayoutManager(
                                    this@TopicTypeActivity
                                )
                                // 自定义每个 item 间隔样式
                                val linearItemDecoration: LinearItemDecoration = LinearItemDecoration(
                                    DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_16)
                                )
                                linearItemDecoration.showEdge = true
                                // The decoration is added only when the list has none, so a reload
                                // after payment keeps the existing spacing instead of stacking
                                // another gap.
                                if (recyclerView!!.itemDecorationCount == 0) {
                                    recyclerView!!.addItemDecoration(linearItemDecoration)
                                }

                                // Each successful load replaces the adapter, and resetItem and
                                // playVoice then index into this adapter's data by position.
                                recyclerView!!.adapter = adapter
                            }
                        }
                    } else {
                        ToastUtils.showLong(R.string.load_network_error)
                        hideLoading()
                    }
                }

                // Code 0 only shows a toast and leaves the loading page untouched.
                0 -> {
                    ToastUtils.showLong(R.string.load_network_error)
                }

                -1 -> {
                    if (loadingView != null) {
                        // 停止加载动画并显示错误页
                        if (loadingView!!.loadingView.isAnimating()) {
                            loadingView!!.loadingView.cancelAnimation()
                        }
                        loadingView!!.loadingView.setVisibility(8)
                        loadingView!!.errorView.setVisibility(0)
                        val emptyView: View? = loadingView!!.noContentView
                        if (emptyView != null) {
                            emptyView.setVisibility(8)
                        }
                    }
                    var code = msg.arg1
                    if (code == 0) {
                        UiUtils.showToast(MyApplication.context, "网络连接不可用")
                    } else if (code == 404) {
                        UiUtils.showToast(MyApplication.context, "请求失败")
                    } else if (code == 500) {
                        UiUtils.showToast(MyApplication.context, "请求超时，请重新请求！")
                    }
                }

                else -> {
                }
            }
        }
    }


    fun requestStatements() {
        try {
            val jsonParam = RequestParams(null)
            jsonParam.put("topicId", topicId)
            val mmkv = MMKV.mmkvWithID("userLoginInfoFile")
            // A missing token is sent as an empty string rather than left out.
            val token: String = mmkv.decodeString("userToken", "")
            jsonParam.put("token", token)
            // currentTime is the device clock in milliseconds at the moment of the request.
            jsonParam.put("currentTime", java.lang.System.currentTimeMillis())
            // The value 1 passed with handler is the same what-value that handler's success branch
            // matches.
            HttpRequests.sendJson(
                jsonParam.toJson(),
                Hosts.API + "tongue/selectStatementsByTopicId",
                handler,
                1,
                true,
                startTime
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("WrongConstant")
    fun hideLoading() {
        if (loadingView != null) {
            // Once loadingView is null, the no-content and -1 branches skip their view changes, so
            // a failed reload after a successful load shows only a toast.
            loadingView!!.releaseResources()
            loadingView!!.setVisibility(8)
            val view: FrameLayout = findViewById(R.id.loading_layer)
            view.removeView(loadingView)
            loadingView = null
        }
    }

    override fun onItemPlay(position: Int) {
        resetItem(position)
    }

    override fun onItemComplete(position: Int) {
    }

    fun resetItem(position: Int) { //重置播放状态
        // Returns when no list is loaded; otherwise position must be a valid index into the
        // adapter data.
        if (adapter == null || adapter!!.data.isEmpty()) {
            return
        }
        // Any playback is stopped before both the normal and slow progress and playing flags of
        // the row are cleared, and then only that row is redrawn.
        mPlayer!!.stop() // 停止当前播放
        // 切换成当前列表的小节对象
        val e: TopicEntity = adapter!!.data.get(position)
        e.setProgress(0)
        e.setPlaying(false)
        e.setProgressSlow(0)
        e.setPlayingSlow(false)
        adapter!!.notifyItemChanged(position)
    }

    /**
     * qoe：0免费，1付费
     */
    fun checkPurchaseAndPlay(position: Int, slow: Boolean) {
        if (freeTrial) { // 免费
            playVoice(position, slow)
        } else {
            if (qoe == 0) {
                playVoice(position, slow)
            } else {
                // Example: a price of 12.5 formats as ¥12.50元购买 with two decimals, while a price
                // of 0, the default, shows just 购买.
                val info = if (price > 0) String.format(Locale.CHINESE, "¥%.2f元购买", price) else "购买"
                val tipsMsg = priceMessage
                // The buy button uses ImageGridClickListener and cancel uses the shared
                // DialogCancelListener; the title is cleared, so the dialog shows only
                // priceMessage.
                val buyListener = ImageGridClickListener(this)
                val dialogBuilder = DoubleChoiceDialog.Builder(this)
                dialogBuilder.setTitle(null)
                dialogBuilder.setMessage(tipsMsg)
                dialogBuilder.cancelText = "取消"
                dialogBuilder.negativeListener = DialogCancelListener
                dialogBuilder.okText = info
                dialogBuilder.positiveListener = buyListener
                dialogBuilder.create().show()
            }
        }
    }

    /**
     * 播放指定条目的音频
     *
     * @param position
     * @param slow 是否慢速播放
     */
    fun playVoice(position: Int, slow: Boolean) {
        // Only one item plays at a time: a tap while the player is busy is rejected with a toast
        // before anything changes.
        if (mPlayer!!.isPlaying) { // 当前正在播放
            ToastUtils.showLong("客官别急，听完一个再一个~")
            return
        }
        // An empty voice path stops here, so the row is never marked as playing.
        if (TextUtils.isEmpty(adapter!!.data.get(position).getVoicePath())) {
            ToastUtils.showLong("音频资源丢失，播放失败!")
            return
        }
        if (mPlayer!!.isPlaying) { // 当前正在播放
            ToastUtils.showLong("客官别急，听完一个再一个~")
        } else {
            val entity: TopicEntity = adapter!!.data.get(position)
            val url = entity.getVoicePath()
            // 切换成当前列表的小节对象
            if (slow) { // 慢速
                entity.setPlayingSlow(true)
                entity.setPlaying(false)
            } else { // 正常
                entity.setPlayingSlow(false)
                entity.setPlaying(true)
            }
            adapter!!.notifyItemChanged(position)
            mPlayer!!.play(Hosts.MEDIA + url, position, true)
            // The speed is stored on the player and, if a media player exists after play, applied
            // to it directly: 0.75 for slow and 1 for normal, so an earlier slow play does not
            // carry over.
            if (slow) {
                val player = mPlayer!!
                player.speed = 0.75f
                val mediaPlayer: IMediaPlayer? = player.mediaPlayer
                if (mediaPlayer != null) {
                    (mediaPlayer as IjkMediaPlayer).setSpeed(0.75f)
                }
            } else {
                val player = mPlayer!!
                player.speed = 1f
                val mediaPlayer: IMediaPlayer? = player.mediaPlayer
                if (mediaPlayer != null) {
                    (mediaPlayer as IjkMediaPlayer).setSpeed(1f)
                }
            }
            // Progress tracking runs on the same handler, so the removeCallbacksAndMessages call
            // in onDestroy also stops it.
            handler.post(TopicProgressUpdater(this, position))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending message and posted runnable, including
        // TopicProgressUpdater, so none of them runs after destruction.
        handler.removeCallbacksAndMessages(null)
        if (mPlayer != null) { // 释放资源
            mPlayer!!.stop()
            mPlayer!!.stateCallback = null
            mPlayer!!.animationListener = null
        }
        // Files in the recording directory that FileDeleteFilter accepts are deleted when the
        // screen is destroyed.
        FileUtils.deleteFilesInDirWithFilter(File(StoragePaths.recordPath), FileDeleteFilter())
    }

    /**
     * 支付完成后重新获取内容
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayComplete(event: PayCompleteEvent?) {
        // Only non-null events of type 7 reload; the reload reads qoe and the free-trial fields
        // again, so the payment state from the new response takes effect without reopening the
        // screen.
        if (event != null && event.type == 7) {
            // 重新获取内容
            requestStatements()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_topic_type
    }

}

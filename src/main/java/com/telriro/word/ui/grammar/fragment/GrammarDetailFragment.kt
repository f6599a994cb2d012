/*
 * Shows one grammar rule's detail text and an optional video, taken either from a cached response
 * string passed in the arguments or from a presenter request. onCreate reads the arguments,
 * onViewCreated attaches the presenter, and shouldLazyLoad starts the load. Cached results go
 * through onRequest, which branches on the response code to fill the views, offer a purchase,
 * check login, show a blocking notice or show an error. onDestroy dismisses any notice and tears
 * down the embedded video player, saving its playback position when resume is enabled.
 */
package com.telriro.word.ui.grammar.fragment

import app.dispatch2.CacheDialogListener
import app.dialog2.CourseDialogListener
import app.dialog2.PermissionRequestListener
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.network.callback.RequestHandler
import app.listener.DispatchClickListener
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.word.R
import com.tencent.mmkv.MMKV
import com.xiao.nicevideoplayer.NiceVideoPlayer
import app.dialog.DoubleChoiceDialog
import dialog.DialogBuilder
import app.click.listener.ImageLoader
import kotlinx.android.synthetic.main.fragment_grammar_detail.*
import app.dialog2.DialogCallbackListener
import login.LoginNavigator
import app.presenter.PresenterImpl
import params.RequestParams
import utils.ViewUtils
import video.PlayPositionUtils

class GrammarDetailFragment : BaseFragment(), RequestHandler {

    companion object {
        /**
         * The only qoe value that lets a response carrying a qoe field show its content.
         */
        const val NO_ERROR_CODE = 0
    }

    var lexiconId: String? = null
    private var typeId: String? = null
    private var grammarId: String? = null
    /**
     * When non-empty, this previously fetched response is replayed through onRequest instead of
     * making a request.
     */
    private var content: String? = null
    /**
     * Set from each successful response; an empty value hides rl_video.
     */
    var videoPath: String? = null
    private val presenter: PresenterImpl by lazy { PresenterImpl() }

    /**
     * Holds the currently shown 0004 notice so that a later one can replace it and onDestroy can
     * dismiss it.
     */
    private var tipDialog: DoubleChoiceDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_grammar_detail
    }

    override fun initViews() {
        statusView = layoutStatusView
        // Starts in the empty state until onRequest switches it to content, empty or error.
        layoutStatusView?.showEmpty()
        iv_video_play.setOnClickListener(DispatchClickListener(this))
    }

    /**
     * Always returns true. With no cached content it sends the stored token, lexiconId, typeId and
     * grammarId to the presenter; otherwise the cached string is wrapped and handled right away by
     * onRequest.
     */
    override fun shouldLazyLoad(): Boolean {
        if (TextUtils.isEmpty(content)) {
            val params = RequestParams(null)
            params.put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
            params.put("lexiconId", lexiconId)
            params.put("typeId", typeId)
            params.put("grammarId", grammarId)
            presenter.loadData(params, true)
        } else {
            //缓存处理
            onRequest(RequestParams(content))
        }
        return true
    }

    override fun onRequest(data: RequestParams) {
        if (data.code == "0000") {
            val qoes = data.get("qoe") != null
            val qoe = data.getValue("qoe", 1)
            // Blocks only when the qoe field exists and its value is null or non-zero. No qoe key
            // shows the content, qoe 0 shows it, and qoe 2 opens the purchase dialog.
            if (qoes && (qoe == null || qoe != NO_ERROR_CODE)) {
                //qoe 状态码
                val context = context
                val msg = data.message() ?: "体验资格已过期，请购买后使用"
                // Without an attached context no dialog appears, but the method still returns, so
                // the status view stays as it was.
                if (context != null) {
                    val builder = DialogBuilder.newBuilder(context, null, msg)
                    builder.cancelText = "取消"
                    builder.negativeListener = DialogCallbackListener(this)
                    builder.okText = "购买"
                    builder.positiveListener = CacheDialogListener(this)
                    builder.cancelable = true
                    builder.create().show()
                }
                return
            }
            layoutStatusView?.showContent()
            tv_grammar_desc.text = data.getValue<String>("content", "") //内容描述
            tv_carryon.text = data.getValue<String>("follow", "") //连贯
            tv_commentary.text = data.getValue<String>("explain", "") //解释
            tv_herewith.text = data.getValue<String>("example", "") //例句
            tv_attention_point.text = data.getValue<String>("takeCare", "") //注意点
            videoPath = data.getValue<String>("videoPath", "")
            // iv_bg_cover is only ever made visible here, never hidden; with an empty path it
            // keeps its current visibility while rl_video is hidden below.
            if (!videoPath.isNullOrEmpty()) {
                val context = context
                val cover = iv_bg_cover
                if (context != null && cover != null) {
                    ImageLoader.loadImage(context, "https://static.example/grammar/grammar_video_cover.png", cover)
                }
                iv_bg_cover?.let { ViewUtils.setVisible(it, true) }
            }
            rl_video?.let { ViewUtils.setVisible(it, !videoPath.isNullOrEmpty()) }
        } else if (data.code == "0003") {
            //登录
            context?.let { LoginNavigator.checkLogin(it) }
        } else if (data.code == "0004") {
            // Code 0004 keeps the status empty and dismisses any earlier notice so notices don't
            // stack. The new dialog cannot be cancelled, so the user must pick one of its two
            // buttons.
            layoutStatusView?.showEmpty()
            val msg: String = data.message()
            tipDialog?.takeIf { it.isShowing }?.dismiss()
            val context = context
            var dialog: DoubleChoiceDialog? = null
            if (context != null) {
                val builder = DialogBuilder.newBuilder(context, "温馨提示", msg)
                builder.cancelText = "取消"
                builder.negativeListener = CourseDialogListener(this)
                builder.okText = "去了解"
                builder.positiveListener = PermissionRequestListener(this)
                builder.cancelable = false
                dialog = builder.create()
                dialog.show()
            }
            // Assigned even when no dialog was built, so the reference never points at the notice
            // that was just dismissed.
            tipDialog = dialog
        } else {
            // Any other code shows the message as a toast and switches to the error state.
            ToastUtils.showShort(data.message())
            layoutStatusView?.showError()
        }
    }

    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, before the view callbacks, so shouldLazyLoad sees whether cached
        // content was passed.
        arguments?.let {
            lexiconId = it.getString("lexiconId")
            typeId = it.getString("typeId")
            grammarId = it.getString("grammarId")
            content = it.getString("content")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        tipDialog?.takeIf { it.isShowing }?.dismiss()
        // 释放播放器，并在需要时保存播放进度
        rootView?.findViewById<NiceVideoPlayer>(R.id.nice_video_player)?.let { player ->
            if (player.continueFromLastPosition) {
                // With resume enabled, the current position is saved while the player is playing,
                // buffering or paused. When it is idle and completed, 0 is saved so the next play
                // starts from the beginning; any other idle state saves nothing.
                if (!player.isPlaying() && !player.isBufferingPlaying() && !player.isBufferingPaused() && !player.isPaused()) {
                    if (player.isCompleted()) {
                        PlayPositionUtils.savePlayPosition(player.context, player.mUrl, 0L)
                    }
                } else {
                    PlayPositionUtils.savePlayPosition(player.context, player.mUrl, player.currentPosition)
                }
            }
            // Leaves fullscreen and tiny-window modes before the media resources are released.
            if (player.isFullScreen()) {
                player.exitFullScreen()
            }
            if (player.isTinyWindow()) {
                player.exitTinyWindow()
            }
            player.mCurrentMode = 10
            // Runs the same position check again after the mode changes.
            if (player.continueFromLastPosition) {
                if (!player.isPlaying() && !player.isBufferingPlaying() && !player.isBufferingPaused() && !player.isPaused()) {
                    if (player.isCompleted()) {
                        PlayPositionUtils.savePlayPosition(player.context, player.mUrl, 0L)
                    }
                } else {
                    PlayPositionUtils.savePlayPosition(player.context, player.mUrl, player.currentPosition)
                }
            }
            // Each resource is released and its field set to null, so a later release skips it.
            val audioManager = player.mAudioManager
            if (audioManager != null) {
                audioManager.abandonAudioFocus(null)
                player.mAudioManager = null
            }
            val mediaPlayer = player.mMediaPlayer
            if (mediaPlayer != null) {
                mediaPlayer.release()
                player.mMediaPlayer = null
            }
            // Clears keepScreenOn so the screen can sleep again, then detaches the rendering view
            // from the container.
            player.mContainer.keepScreenOn = false
            player.mContainer.removeView(player.mTextureView)
            val controller = player.mController
            if (controller != null) {
                controller.cancelUpdateProgressTimer()
            }
            val surface = player.mSurface
            if (surface != null) {
                surface.release()
                player.mSurface = null
            }
            val surfaceTexture = player.mSurfaceTexture
            if (surfaceTexture != null) {
                surfaceTexture.release()
                player.mSurfaceTexture = null
            }
            player.mCurrentState = 0
            val resetController = player.mController
            if (resetController != null) {
                resetController.reset()
            }
            // 距上次退出超过 5 分钟时才触发 GC
            val exitTime = player.context.getSharedPreferences("NICE_VIDEO_PLAYER_EXIT_TIME", 0).getLong("time", 0L)
            // exitTime is 0 the first time, so GC always runs then. The timestamp is updated only
            // when GC runs, so the five minutes count from the last collection, not from the last
            // exit.
            if (System.currentTimeMillis() - exitTime >= 300000L) {
                Runtime.getRuntime().gc()
                val playerContext = player.context
                val currentTimeMillis = System.currentTimeMillis()
                playerContext.getSharedPreferences("NICE_VIDEO_PLAYER_EXIT_TIME", 0).edit().putLong("time", currentTimeMillis)
                    .apply()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback whenever the fragment leaves the foreground; the position is saved only
        // in onDestroy.
        nice_video_player?.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter gets this fragment as its view before super.onViewCreated runs, so any
        // load the base class starts during that call has a view to report to.
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }
}

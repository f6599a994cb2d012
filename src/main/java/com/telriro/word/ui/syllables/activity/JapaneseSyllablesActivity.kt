/*
 * Shows a grid of syllables, filtered by tab, and plays each item's voice clip. Data arrives
 * through loadRemoteData and through a cached JSON file that loadSyllablesData reads off the main
 * thread. playVoice resolves a clip path from the adapter's voiceType and lazily builds one shared
 * AudioPlayer2. That player's listeners drive updateSelection, which moves the highlight and the
 * Lottie animation between visible rows. selectItem shows a loading animation only for clips not
 * yet in the media cache, and callers must set playingPosition to a row before playVoice, which
 * does nothing while it is -1.
 */
package com.telriro.word.ui.syllables.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.media.AudioPlayer2
import app.media.StoragePaths
import app.net.ApiServices
import app.net.Hosts
import app.rx.SchedulerTransformer
import app.task.ViewActionRunnable
import app.task2.DispatchRunnable
import app.ui.presenter2.ResultConsumer
import app.ui.presenter2.ResultConsumer3
import utils.ViewUtils
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.index.model.SyllableBean
import com.telriro.word.ui.index.model.TabEntity
import com.telriro.word.ui.syllables.adapter.JapaneseSyllablesAdapter
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.android.synthetic.main.activity_japanese_syllables.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import syllable.study.loadSyllables
import syllable.study.LottieResultCallback
import request.RequestBodyBuilder
import params.RequestParams

/**
 * 50音图
 */
class JapaneseSyllablesActivity : BaseWhiteStatusActivity() {

    /**
     * Created on the first playable request in playVoice, stopped in onPause and released in
     * onDestroy.
     */
    var player: AudioPlayer2? = null
    var adapter: JapaneseSyllablesAdapter? = null
    /**
     * Row whose clip is wanted, where -1 means none and makes playVoice return at once. It is
     * reset to -1 when a tap stops the row that is already playing.
     */
    var playingPosition: Int = -1

    /**
     * Set by initData only when the syllables JSON file exists and is not empty.
     */
    var voiceFileReady: Boolean = false
    /**
     * Stored by loadSyllablesData under keySyllablesUpdateTime, and only when it is non-zero.
     */
    var updateTime: Long = 0

    companion object {
        private const val DEFAULT_INDEX = 0

        /**
         * 更新选中状态
         *
         * @param activity activity
         * @param position 更新位置
         * @param isSelect 是否添加选中状态
         */
        private fun updateSelection(activity: JapaneseSyllablesActivity, position: Int, isSelect: Boolean) {
            // With a null adapter this is 0, and the clearing step below still runs on row 0.
            val oldSelectedPosition = activity.adapter?.selectedPosition ?: DEFAULT_INDEX
            // 取消之前选中的 oldSelectedPosition
            if (!(activity.adapter != null && activity.adapter!!.selectedPosition == -1)) {
                val rcv = activity.rcv
                // findViewHolderForAdapterPosition gives null for rows that are not laid out, so
                // for an off-screen old row selectedPosition is left unchanged.
                val holder = rcv.findViewHolderForAdapterPosition(oldSelectedPosition)
                if (holder is BaseViewHolder) {
                    holder.getView<View>(R.id.rl_voice_parent).isSelected = false
                    val lav = holder.getView<LottieAnimationView>(R.id.lav)
                    lav.cancelAnimation()
                    ViewUtils.setVisible(lav, false)
                    activity.adapter?.selectedPosition = -1
                }
            }
            // For an off-screen new row, selectedPosition is still updated but no view changes; a
            // visible row switches straight to the play animation.
            if (isSelect) {
                activity.adapter?.selectedPosition = position
                val holder = activity.rcv.findViewHolderForAdapterPosition(position)
                if (holder is BaseViewHolder) {
                    //这里实现在adapter中的position 对应的item 控制器选中状态
                    holder.getView<View>(R.id.rl_voice_parent).isSelected = true
                    activity.updateVoiceAnimation(holder.getView(R.id.lav), false)
                }
            }
        }

    }

    /**
     * Picks between the base clip and its _0 variant when voiceType is 2; cleared on error, on
     * every tap that stops a playing clip, and after the alternate clip stops.
     */
    var alternateVoice: Boolean = false
    /**
     * 播放声音
     */
    fun playVoice(position: Int) {
        if (playingPosition == -1) {
            return
        }

        // Only rows whose itemType is not 0, whose faceShow is 0 and whose voicePath is non-empty
        // can play. Type 0 uses the path as is, and type 1 swaps .mp3 for _0.mp3 ignoring case, so
        // ka.mp3 becomes ka_0.mp3. Type 2 picks by alternateVoice, and any other type yields null,
        // so nothing plays.
        val voiceFilePath: String? = adapter?.data?.run {
            val item = this[position] as? SyllableBean
            if (item != null && item.itemType != 0 && item.faceShow == 0 && !TextUtils.isEmpty(item.voicePath)) {
                when(adapter?.voiceType){
                    0 -> {
                        item.voicePath
                    }
                    1 -> {
                        item.voicePath!!.replace(".mp3", "_0.mp3", true)
                    }
                    2 -> {
                        if (alternateVoice){
                            item.voicePath!!.replace(".mp3", "_0.mp3", true)
                        } else {
                            item.voicePath
                        }
                    }
                    else -> {
                        null
                    }
                }
            } else {
                null
            }
        }

        if (voiceFilePath != null) {
            // The listeners are attached once here and read alternateVoice and playingPosition
            // when each callback fires.
            if (player == null) {
                player = AudioPlayer2(null).apply {
                    startListener = object : AudioPlayer2.StartListener{
                        override fun onStarted(position: Int) {
                            updateSelection(this@JapaneseSyllablesActivity, position, true)
                        }
                    }
                    playbackListener = object : AudioPlayer2.PlaybackListener{
                        override fun onStopped(position: Int) {
                            updateSelection(this@JapaneseSyllablesActivity, position, false)
                            val currentMode = adapter?.voiceType ?: 0

                            // In mode 2, when the current row stops after its base clip,
                            // DispatchRunnable is posted 500 ms later. A stop after the alternate
                            // clip clears the flag, so the next tap starts again from the base
                            // clip.
                            if (currentMode == 2 && playingPosition == position){
                                if (!alternateVoice){
                                    player?.let {
                                        if (it.playing){
                                            it.stop()
                                        }
                                    }
                                    ThreadUtils.getMainHandler().postDelayed(DispatchRunnable(this@JapaneseSyllablesActivity, position), 500L)
                                } else {
                                    alternateVoice = false
                                }
                            }

                        }
                    }
                    errorListener = object : AudioPlayer2.ErrorCallback{
                        override fun onError() {
                            ToastUtils.make().show("播放失败!")
                            alternateVoice = false
                            // Position -1 with isSelect false only clears the previous highlight.
                            updateSelection(this@JapaneseSyllablesActivity, -1, false)
                        }
                    }
                }
            }
            player?.apply {
                // Tapping the row that is playing stops it; tapping another row stops the current
                // clip and starts the new one.
                if (playing){
                    val index = currentIndex
                    stop()
                    alternateVoice = false
                    if (index != null && index == position){
                        LogUtils.d("停止播放")
                        playingPosition = -1
                    } else {
                        selectItem(position,true)
                        // The player gets the full URL built from Hosts.MEDIA and also the
                        // position, which comes back in the start and stop callbacks.
                        player?.play(Hosts.MEDIA + voiceFilePath, position, true)
                    }
                } else {
                    LogUtils.d("准备播放")
                    selectItem(position, true)
                    player?.play(Hosts.MEDIA + voiceFilePath, position, true)
                }
            }
        }
    }

    /**
     * 选中
     *
     * @param position 选中位置
     * @param isClick 是否更新选中状态
     */
    fun selectItem(position: Int, isClick: Boolean) {
        // Same path rules as playVoice, so the cache check looks up the same URL that playVoice
        // will play.
        val voiceFilePath: String? = adapter?.data?.run {
            val item = this[position] as? SyllableBean
            if (item != null && item.itemType != 0 && item.faceShow == 0 && !TextUtils.isEmpty(item.voicePath)) {
                when(adapter?.voiceType){
                    0 -> {
                        item.voicePath
                    }
                    1 -> {
                        item.voicePath!!.replace(".mp3", "_0.mp3", true)
                    }
                    2 -> {
                        if (alternateVoice){
                            item.voicePath!!.replace(".mp3", "_0.mp3", true)
                        } else {
                            item.voicePath
                        }
                    }
                    else -> {
                        null
                    }
                }
            } else {
                null
            }
        }

        val cache = MyApplication.getVideoCache(this)
        val pathCache = cache.isCached(Hosts.MEDIA + voiceFilePath)

        // 已缓存的音频不显示加载动画
        if (pathCache){
            return
        }

        // With isClick false the row is left alone. Otherwise it is marked selected and shows the
        // loading animation until the player's start callback swaps in the play animation through
        // updateSelection.
        if (isClick) {
            adapter?.selectedPosition = position
            val holder = rcv.findViewHolderForAdapterPosition(position)
            if (holder is BaseViewHolder) {
                //这里实现在adapter中的position 对应的item 控制器选中状态
                holder.getView<View>(R.id.rl_voice_parent).isSelected = true
                updateVoiceAnimation(holder.getView(R.id.lav), true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // release frees the shared player, while onPause only stops it, so a later tap can play
        // again.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        player?.stop()
    }

    override fun initViews() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_japanese_syllables
    }

    override fun setRetryListener() {
        super.setRetryListener()
        // Tab indexes follow the title order set in initListeners: 0 for all, 1 for hiragana and 2
        // for katakana. The whole grid rebinds with the new filter.
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                adapter?.let {
                    it.kanaType = when (position) {
                        1 -> JapaneseSyllablesAdapter.KanaType.HIRAGANA
                        2 -> JapaneseSyllablesAdapter.KanaType.KATAKANA
                        else -> JapaneseSyllablesAdapter.KanaType.ALL
                    }
                    it.notifyDataSetChanged()
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        ViewUtils.setOnClick(iv_back) {
            onBackPressed()
        }
    }

    override fun initListeners() {
        val mTitle = arrayOf("全部", "平假名", "片假名")
        val mTabEntities = ArrayList<CustomTabEntity>()
        for (s in mTitle.indices) {
            mTabEntities.add(TabEntity(mTitle[s], 0, 0))
        }
        tab.setTabData(mTabEntities)
    }

    override fun initData() {
        statusView?.showLoading()

        // A non-empty local JSON file marks voices as ready and schedules ViewActionRunnable after
        // 500 ms. The remote request is sent in every branch.
        val parent = File(StoragePaths.syllablesJsonPath)
        if (parent.exists()){
            if (parent.length() == 0L){
                loadRemoteData()
            } else {
                voiceFileReady = true
                ThreadUtils.getMainHandler().postDelayed(ViewActionRunnable(this), 500L)
                loadRemoteData()
            }
        } else {
            loadRemoteData()
        }
    }

    fun loadRemoteData(){
        // The request carries no parameters; ResultConsumer3 handles each emitted result and
        // ResultConsumer handles errors, both bound to this activity.
        val requestParams = RequestParams(null)
        val body = RequestBodyBuilder.build(requestParams)
        ApiServices.getService()
            .getSyllables(body)
            .compose(SchedulerTransformer())
            .subscribe(
                ResultConsumer3(this),
                ResultConsumer(this)
            )
    }

    fun updateVoiceAnimation(view: LottieAnimationView, isLoading: Boolean) {

        try {
            adapter ?: return
            // Clears listeners left on this view by an earlier animation before a new one is
            // attached.
            view.removeAllAnimatorListeners()
            // Loading and playing each have a boy asset and a girl asset. Girl is used for any
            // non-zero voiceType except type 2 without alternateVoice. For example, type 1 while
            // loading gives anim_load_voice_girl.json, and type 2 with alternateVoice false gives
            // anim_load_voice_boy.json.
            val animationAssetName: String = if (isLoading) {
                if (adapter!!.voiceType != 0){
                    if (adapter!!.voiceType == 2 && !alternateVoice){
                        "anim_load_voice_boy.json"
                    } else {
                        "anim_load_voice_girl.json"
                    }
                } else {
                    "anim_load_voice_boy.json"
                }
            } else {
                if (adapter!!.voiceType != 0){
                    if (adapter!!.voiceType == 2 && !alternateVoice){
                        "anim_play_voice_boy.json"
                    } else {
                        "anim_play_voice_girl.json"
                    }
                } else {
                    "anim_play_voice_boy.json"
                }
            }

            // The composition loads asynchronously, and LottieResultCallback receives the result
            // together with the target view.
            com.airbnb.lottie.LottieCompositionFactory.fromAsset(this, animationAssetName)
                .addListener(LottieResultCallback(view, 0))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadSyllablesData(){
        // A zero updateTime counts as unset and leaves the stored value unchanged.
        if (updateTime != 0L){
            MMKV.defaultMMKV().encode("keySyllablesUpdateTime", updateTime )
        }

        lifecycleScope.launch {
            val file = File(StoragePaths.syllablesJsonPath)
            // A missing file still ends the loading state and shows the layout with no data.
            if (!file.exists()){
                toggleLoading(false, null, LoadStatus.LAYOUT, null)
                return@launch
            }

            // The file is read on IO. loadSyllables then runs on Main, before the
            // layout status is shown.
            val readJson = async(Dispatchers.IO) {
                file.readText()
            }.await()

            withContext(Dispatchers.Main){
                loadSyllables(readJson)
            }
            toggleLoading(false, null, LoadStatus.LAYOUT, null)
        }
    }

}

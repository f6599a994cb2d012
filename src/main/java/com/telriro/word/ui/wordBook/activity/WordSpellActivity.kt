/*
 * Runs a kana-writing drill over a list of word maps passed as a JSON string in the intent, one
 * word at a time through the spell view. Each word also plays media: a video, using a cached local
 * file when present, otherwise a voice clip, otherwise just a logo. Every answer the spell view
 * reports is sent to the server without waiting for the reply, and the drill advances currentIndex
 * until the last word, which triggers the finish action after a short delay. mediaType, the reused
 * video controller and the single audio player carry state between words and are released in
 * onDestroy. Callers launch it through the companion start with a scene transition.
 */
package com.telriro.word.ui.wordBook.activity

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.os.Bundle
import android.transition.Slide
import android.view.View
import app.net.ApiServices
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseBlackStatusActivity
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.view.customView.CustomWordSpellView
import com.xiao.nicevideoplayer.TxVideoPlayerController
import app.ui.presenter2.ResultConsumer2
import app.ui.presenter2.ResultConsumer3
import app.net.Hosts
import utils.getValue
import androidx.core.view.doOnLayout
import utils.MapUtils
import utils.setHeight
import utils.setVisible
import kotlinx.android.synthetic.main.activity_word_spell.*
import app.media.StoragePaths
import app.media.AudioPlayer2
import app.dispatch3.IntentBuilder
import params.RequestParams
import json.JsonUtils
import request.RequestBodyBuilder
import scheduler.applySchedulers
import app.wordbook.study.FinishSpellActivityAction
import com.blankj.utilcode.util.FileUtils
import util.Md5Utils
import com.blankj.utilcode.util.ScreenUtils
import java.io.File

class WordSpellActivity : BaseBlackStatusActivity() {

    /**
     * Parsed once in initViews; when it is empty the activity finishes, and showCurrent returns
     * early.
     */
    private lateinit var dataList: List<Map<String, Any>>

    /**
     * Changed only in onResult, which raises it only while it stays below dataList.size.
     */
    private var currentIndex = DEFAULT_INDEX
    /**
     * 1 means video, 2 voice and 3 neither; it is 0 until showCurrent first runs, and the layout
     * hook reads it to choose what to rewind.
     */
    private var mediaType = 0
    /**
     * Created with the first video word; whether it is null decides between a first-time player
     * setup and reloading the existing player.
     */
    private var controller: TxVideoPlayerController? = null
    private var voicePlayer: AudioPlayer2? = null


    /**
     * Slide enter and exit transitions go with the scene-transition options passed in start.
     */
    override fun onBeforeCreate(savedInstanceState: Bundle?) {
        window.enterTransition = Slide()
        window.exitTransition = Slide()
    }

    override fun initViews() {
       val dataListStr = intent?.getStringExtra("dataListStr") ?: "[]"
        // A missing extra parses as an empty list.
        dataList = JsonUtils.parseList(dataListStr) as List<Map<String, Any>>
        if(dataList.isEmpty()){
            ToastUtils.showShort("打开异常，请重新进入!")
            finish()
        }
    }

    override fun setRetryListener() {
        super.setRetryListener()
        spell_view.setCallback(object : CustomWordSpellView.Callback{
            override fun onStateChanged(isRight: Boolean) {
                if(!isRight){
                    // A wrong state plays the error animation; a right state does nothing here.
                    wrong_anim_view?.playAnimation()
                }
            }

            // The result is submitted whether or not the answer was right. With 3 words at index
            // 1, index becomes 2 and the title reads 3/3; at index 2 the check 3<3 fails, so the
            // finish action runs after 300 ms.
            override fun onResult(isRight: Boolean, result: HashMap<String, Any?>) {
                val params = RequestParams(null)
                params.putAll(result)
                RequestBodyBuilder.addCommonParams(params)
                ApiServices.getInstance().submitSpellResult(RequestBodyBuilder.build(params)).applySchedulers()
                    .subscribe(ResultConsumer2(this@WordSpellActivity), ResultConsumer3(this@WordSpellActivity))
                if(currentIndex+1<dataList.size){
                    currentIndex++
                    title_view.setTitle("假名默写 ${currentIndex + 1}/${dataList.size}")
                    showCurrent()
                }else{
                    MapUtils.postDelayed(300L) { FinishSpellActivityAction(this@WordSpellActivity).invoke() }
                }
            }
        })
        // Runs once the media frame is laid out and rewinds whatever showCurrent started: it
        // restarts a video or seeks the voice clip to 0.
        fl_media_parent.doOnLayout {
            if(mediaType==1){
                video_play?.restart()
            }else if(mediaType==2){
                voicePlayer?.run {
                    if(mediaPlayer != null){
                        mediaPlayer?.seekTo(0)
                    }
                }
            }
        }
    }


    override fun initListeners() {
        title_view.setTitle("假名默写 1/${dataList.size}")
        spell_view.setIsRightAndWrongMode(true)
        // The media frame is 4/3 of the screen width, for example 1080 px wide gives 1440 px high.
        fl_media_parent.setHeight(ScreenUtils.getScreenWidth()*4/3)
    }

    override fun initData() {
        showCurrent()
    }

    private fun showCurrent(){
        if(dataList.isEmpty()) return
        val dataMap = dataList[currentIndex]
        // A mutable copy is passed, so changes made by the spell view do not reach the entry in
        // dataList.
        spell_view.setData(dataMap.toMutableMap(), individualReview = true)
        val videoPath = dataMap.getValue("videoPath", "")
        val voicePath = dataMap.getValue("voicePath", "")
        // When a word has both paths, the video wins and the voice clip is not played.
        when{
            videoPath.isNotEmpty() -> {
                mediaType = 1
                video_play?.apply {
                    var url = "${Hosts.MEDIA}$videoPath"
                    // The cache name is the MD5 of the full remote URL plus the text after the
                    // last dot, so "v/a.mp4" gives "<md5>.mp4"; a path without a dot gives an
                    // empty suffix.
                    val suffix = videoPath.substringAfterLast(".", "")
                    val md5 = Md5Utils.md5(url)
                    val file = File(StoragePaths.mediaCachePath, "$md5.$suffix")
                    // prefer the cached copy of the video when it exists
                    if(FileUtils.isFileExists(file) && file.length()>0){
                        url = file.absolutePath
                    }
                    if(controller == null){
                        setPlayerType(111)
                        setUp(url, null)
                        setLoop(false)
                        controller = TxVideoPlayerController(MyApplication.getAppContext())
                        controller!!.setVisibility(View.INVISIBLE)
                        setController(controller)
                    }else{
                        // reload the current source into the existing player
                        releasePlayer()
                        setUp(url, null)
                    }
                    setVisible(true)
                    iv_word_logo.setVisible(false)
                    start()
                }
            }
            voicePath.isNotEmpty() -> {
                mediaType = 2
                // Moving from a video word to a voice word releases the video player and shows the
                // logo in its place.
                video_play?.releasePlayer()
                video_play.setVisible(false)
                iv_word_logo.setVisible(true)
                // One audio player serves every voice word; it is created on
                // the first one.
                if(voicePlayer==null){
                    voicePlayer = AudioPlayer2()
                }
                voicePlayer?.apply {
                    // Any clip still playing from the previous word is stopped before the new one
                    // starts.
                    if(mediaPlayer != null){
                        stop()
                    }
                }
                voicePlayer?.play("${Hosts.MEDIA}$voicePath", -1, false)
            }
            else -> {
                mediaType = 3
                video_play.setVisible(false)
                iv_word_logo.setVisible(true)
            }
        }
    }

    override fun onDestroy() {
        // Both players are released before the base class is destroyed, and voicePlayer is cleared
        // so nothing else reuses it.
        video_play?.releasePlayer()
        voicePlayer?.release()
        voicePlayer = null
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.activity_word_spell

    companion object{
        private const val DEFAULT_INDEX = 0
        /**
         * A null context is ignored; any other context must be an Activity for the
         * scene-transition cast, and dataListStr travels under the same key that initViews reads.
         */
        fun start(context: Context?, dataListStr: String){
            context ?: return
            val bundle = ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle()
            context.startActivity(IntentBuilder.build(context, WordSpellActivity::class.java, "dataListStr", dataListStr), bundle)
        }
    }
}

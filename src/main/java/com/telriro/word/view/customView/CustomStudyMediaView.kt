/*
 * Shows one word at a time from a list of word maps, as a video, an audio play icon, or just a
 * logo, depending on which media paths the word has. setDataList must run before showWord.
 * showWord picks the play type, sets up the views and, for any index after the first, starts
 * playback through playMedia. resolveMediaPath swaps a remote path for a local cached copy when
 * one exists. pauseAudio, resumeVideo and release2 let the host drive playback, and getCachedView
 * looks each view up once.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import utils.getValue
import utils.setHeight
import utils.setOnClick
import utils.setVisible
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.view.video.EmptyControlVideo
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import app.click.listener.ClickGuard
import app.media.AudioPlayer2
import app.net.Hosts
import app.media.StoragePaths
import java.io.File
import com.bumptech.glide.request.RequestOptions
import util.ClipboardHelper
import com.blankj.utilcode.util.FileUtils
import util.Md5Utils
import com.blankj.utilcode.util.ScreenUtils
import effect.EffectFilter

class CustomStudyMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    companion object{
        const val DEFAULT_TYPE = 0
    }

    /**
     * Backs getCachedView, keyed by view id; only views that were found are stored, so a missed id
     * is searched again on the next call.
     */
    private var viewCache = mutableMapOf<Int, View>()

    /**
     * Set by setDataList and read by showWord, so calling showWord first throws because the
     * lateinit property is still unset.
     */
    private lateinit var wordList: List<Map<String, Any>>
    var currentWord: Map<String, Any>? = null
    /**
     * Assigned by showWord before its bounds check, so it can hold an index past the end of the
     * list.
     */
    var currentIndex = 0

    /**
     * Chosen by showWord: 1 when the word has a videoPath, 2 when it has only a voicePath,
     * otherwise DEFAULT_TYPE. playMedia, resumeVideo and the tap handler all branch on it.
     */
    var playType = DEFAULT_TYPE //1-video 2-audio
    /**
     * Created lazily the first time a word with audio is shown.
     */
    private var audioPlayer: AudioPlayer2 ?= null

    /**
     * Captured when the view is built, before init may switch the global render type to GLSURFACE,
     * so release2 can restore it.
     */
    private val renderType = GSYVideoType.getRenderType()

    var showDetail = true
    var collapseDetail = false
    private var useEffectFilter = false

    init {
        inflate(context, R.layout.custom_study_word_media, this)
        // Attributes are read by index only when XML attributes exist. Inside this block an absent
        // attribute defaults to false, unlike the showDetail field default. With showDetail the
        // detail frame is visible; otherwise it is hidden only when collapseDetail is set.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CustomStudyMediaView)
            collapseDetail = typedArray.getBoolean(2,false)
            showDetail = typedArray.getBoolean(0,false)
            useEffectFilter = typedArray.getBoolean(1,false)
            typedArray.recycle()
            if (showDetail){
                showDetail = true
                getCachedView<FrameLayout?>(R.id.fl_word_detail)?.setVisible(true)
            }else{
                collapseDetail = collapseDetail
                getCachedView<FrameLayout?>(R.id.fl_word_detail)?.setVisible(!collapseDetail)
            }
        }
        // Sizes the player to a 3:4 portrait box from the screen width, e.g. 1080 px wide gives
        // 1440 px high.
        getCachedView<EmptyControlVideo>(R.id.video_play2).setHeight(ScreenUtils.getScreenWidth()*4/3)
        // GSYVideoType render settings are global, which is why release2 puts the saved type back.
        if (useEffectFilter){
            GSYVideoType.setRenderType(GSYVideoType.GLSURFACE)
            //创建效果
            val effectFilter = EffectFilter(12f, 3)
            getCachedView<EmptyControlVideo>(R.id.video_play2).setEffectFilter(effectFilter)
        }
        GSYVideoType.setShowType(0)
        // A tap on the overlay acts only for video and restarts it from the beginning. It goes
        // through the manager when the player is in state 2 and through the current player
        // otherwise.
        getCachedView<View>(R.id.v_empty_click).setOnClick {
            if (playType==1){
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // ClickGuard.lastClickTime is shared with the ID-copy handler and is updated even
                // on rejected taps, so tapping steadily faster than every 800 ms keeps being
                // ignored.
                val isValidClick = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (isValidClick) {
                    val videoPlayer = getCachedView<EmptyControlVideo>(R.id.video_play2)
                    if (videoPlayer.currentState==2){
                        videoPlayer.gsyVideoManager.seekTo(0)
                        videoPlayer.gsyVideoManager.start()
                    }else{
                        videoPlayer.currentPlayer.seekTo(0)
                        videoPlayer.currentPlayer.startPlayLogic()
                    }
                }
            }
        }
        // Tapping the word ID copies the shown text to the clipboard and shows a toast, behind the
        // same shared 800 ms guard.
        getCachedView<RTextView>(R.id.rtv_id).setOnClick {
            val currentTimeMillis = System.currentTimeMillis()
            val isValidClick = currentTimeMillis - ClickGuard.lastClickTime >= 800L
            ClickGuard.lastClickTime = currentTimeMillis
            if (isValidClick) {
                ClipboardHelper.copy(
                    getCachedView<RTextView>(R.id.rtv_id).text.toString()
                )
                ToastUtils.showShort("词ID已复制到剪贴板!")
            }
        }
    }

    /**
     * Loads a frame of the resolved video as the thumbnail, sets up the player, shows it, and
     * hides the logo and audio icon.
     */
    private fun setVideoData(path: String){
        val mediaPath = resolveMediaPath(path)
        val imgView = ImageView(context)
        imgView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context.applicationContext)
            .load(mediaPath)
            .apply(RequestOptions().set(VideoDecoder.TARGET_FRAME, 3000000L).centerCrop().placeholder(R.drawable.def_rect).error(R.drawable.def_rect))
            .into(imgView)
        getCachedView<EmptyControlVideo>(R.id.video_play2).setThumbImageView(imgView)
        // The second argument is true only when the path contains "http", so a cached local file
        // returned by resolveMediaPath gets false.
        getCachedView<EmptyControlVideo>(R.id.video_play2).setUp(mediaPath,mediaPath.contains("http"),"")
        getCachedView<EmptyControlVideo>(R.id.video_play2).setVisible(true)
        getCachedView<ImageView>(R.id.iv_word_logo).setVisible(false)
        getCachedView<ImageView>(R.id.iv_play_audio).setVisible(false)
    }


    fun setDataList(wordList :  List<Map<String, Any>>){
        this.wordList = wordList
    }

    /**
     * Finds a view once and caches it. The cast to T is unchecked, so asking for the wrong type
     * fails where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    fun showWord(index: Int = 0){
        currentIndex = index
        // Returns early on an empty list or an out-of-range index, leaving the previous word's
        // views and playback as they were.
        if (wordList.isEmpty()) return else if (index>=wordList.size) return
        currentWord = wordList[index]
        if (currentWord==null) return
        // Any video or audio of the previous word is paused before the views switch.
        pauseAudio()
        val wordId = currentWord!!.getValue("wordId", "")
        // An empty wordId hides the ID label.
        if (wordId.isEmpty()){
            getCachedView<RTextView>(R.id.rtv_id).setVisible(false)
        }else{
            getCachedView<RTextView>(R.id.rtv_id).setVisible(true)
            getCachedView<RTextView>(R.id.rtv_id).text = wordId
        }
        val videoPath = currentWord!!.getValue("videoPath","")
        val voicePath = currentWord!!.getValue("voicePath","")
        // Video wins when both paths are set; audio is used only when videoPath is empty.
        if ((videoPath.length) >0){
            playType = 1
            setVideoData(videoPath)
        } else if ((voicePath.length) >0){
            playType = 2
            if (audioPlayer==null){
                audioPlayer = AudioPlayer2()
            }
            // Stops any earlier clip so only the new word's voice can play.
            if (audioPlayer?.playing==true){
                audioPlayer?.stop()
            }
            getCachedView<EmptyControlVideo>(R.id.video_play2).setVisible(false)
            getCachedView<ImageView>(R.id.iv_word_logo).setVisible(true)
            getCachedView<ImageView>(R.id.iv_play_audio).setVisible(true)

        }else{
            playType = DEFAULT_TYPE
            getCachedView<EmptyControlVideo>(R.id.video_play2).setVisible(false)
            getCachedView<ImageView>(R.id.iv_word_logo).setVisible(true)
            getCachedView<ImageView>(R.id.iv_play_audio).setVisible(false)
        }
        // The first word is not played automatically and waits for an explicit playMedia call.
        if (currentIndex>0){
            playMedia()
        }
    }

    /**
     * Builds the remote URL by prefixing Hosts.MEDIA. If the cache holds a non-empty file named by
     * the MD5 of that URL plus the original extension, its local path is returned instead. For
     * "a/b.mp3" the cache file is "<md5>.mp3"; a path with no dot gives a name ending in a bare
     * dot.
     */
    fun resolveMediaPath(mediaPath: String): String {
        var finalPath = "${Hosts.MEDIA}$mediaPath"
        val extension = mediaPath.substringAfterLast(".", "")
        val filePath = Md5Utils.md5(finalPath)
        val tmp = File(StoragePaths.mediaCachePath, "$filePath.$extension")
        // A zero-length file counts as not cached, so the URL is used.
        if (FileUtils.isFileExists(tmp) && tmp.length() > 0) {
            finalPath = tmp.absolutePath
        }
        return finalPath
    }

    /**
     * Pauses the video only while it is playing, and pauses the audio player's MediaPlayer,
     * clearing its playing flag by hand.
     */
    fun pauseAudio(){
        if (getCachedView<EmptyControlVideo>(R.id.video_play2).isInPlayingState){
            getCachedView<EmptyControlVideo>(R.id.video_play2).currentPlayer.onVideoPause()
        }
        audioPlayer?.let {
            if(it.playing){
                it.mediaPlayer?.let {
                    it.pause()
                    audioPlayer?.playing = false
                }
            }
        }
    }

    /**
     * Only video is resumed; paused audio stays paused.
     */
    fun resumeVideo(){
        if (playType==1){
            getCachedView<EmptyControlVideo>(R.id.video_play2).currentPlayer.onVideoResume()
        }
    }

    /**
     * Video fades in from fully transparent. Audio re-resolves currentWord's voicePath on each
     * call. DEFAULT_TYPE does nothing.
     */
    fun playMedia(){
        when(playType){
            1 -> {
                getCachedView<EmptyControlVideo>(R.id.video_play2).startPlayLogic()
                val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
                getCachedView<EmptyControlVideo>(R.id.video_play2).startAnimation(alphaAnimation)
            }
            2 -> {
                currentWord?.let {
                    val voicePath  =  it.getValue("voicePath","")
                    if ((voicePath.length) >0){
                        val voiceRealPath = resolveMediaPath(voicePath)
                        audioPlayer?.play(voiceRealPath,-1,false)
                    }
                }
            }
        }
    }

    /**
     * Stops audio, restores the saved render type if the effect filter changed it, and releases
     * the video player.
     */
    fun release2() {
        LogUtils.d("stop")
        audioPlayer?.stop()
        if (useEffectFilter){
            GSYVideoType.setRenderType(renderType)
        }
        getCachedView<EmptyControlVideo>(R.id.video_play2).currentPlayer.release()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d("onDetachedFromWindow")
    }
}

/*
 * Fills and drives the analysis panel of a checked question inside a bottom sheet. attachBehavior
 * must run before the title responds to taps, because the title listener is built there with the
 * behavior. Each setQuestionParse stops any playing audio, then rebuilds the title, a new grammar
 * adapter, the paraphrase text and the audio url. The paraphrase button plays through an
 * AudioPlayer2 whose start, end and error listeners all receive this view. pause stops playback;
 * release frees the player and forgets it.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionRouter
import app.media.AudioPlayer2
import app.net.Hosts
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.QuestionBreakGrammarAdapter
import html.HtmlFormatter
import listener.ClickActionListener
import utils.MapUtils
import utils.ViewUtils
import word.listeners.ParaphraseDeselectListener
import word.listeners.ParaphrasePlayErrorListener
import word.listeners.ParaphraseSelectListener

/**
 * The analysis bottom sheet of a checked question: right/wrong title (a tap on it opens or closes the sheet), the
 * grammar points (a tap opens the point) and the paraphrase with its audio.
 */
class CustomQuestionParaphraseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Reading this before attachBehavior throws UninitializedPropertyAccessException.
     */
    lateinit var behavior: BottomSheetBehavior<*>
    /**
     * Holds either an empty string or a full url, already prefixed by setQuestionParse.
     */
    private var paraphrasePath = ""
    private var player: AudioPlayer2? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.custom_question_paraphrase_view, this)
        findViewById<View>(R.id.rtv_audio_paraphrase).setOnClickListener(this)
    }

    fun attachBehavior(b: BottomSheetBehavior<*>) {
        behavior = b
        findViewById<View>(R.id.ll_title).setOnClickListener(ClickActionListener(b, this))
    }

    /** [data]: isRight, grammars (list of maps with content, lexiconId, typeId, grammarId), paraphrasePath, paraphrase. */
    fun setQuestionParse(data: Map<String, Any?>) {
        // Stops the previous question's audio before its url is replaced.
        pause()
        // Only a Boolean true counts as right; a missing or non-Boolean isRight gives the second
        // title.
        findViewById<TextView>(R.id.tv_detail).text = if (data["isRight"] == true) "(*°▽°*)正解！" else "(T﹏T)上拉查看完整释义~"
        // Entries that are not maps are dropped; a missing or non-list value gives an empty list,
        // which hides the grammar section.
        val grammars = (data["grammars"] as? List<*>)?.filterIsInstance<Map<String, Any>>().orEmpty()
        ViewUtils.setVisible(findViewById(R.id.ll_word_detail), grammars.isNotEmpty())
        // Each call builds a new adapter over mutable copies of the grammar maps.
        val adapter = QuestionBreakGrammarAdapter(grammars.map { it.toMutableMap() }.toMutableList())
        adapter.setOnItemClickListener(ActionRouter(this))
        findViewById<RecyclerView>(R.id.rcv_grammar).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        val path = MapUtils.getValue(data, "paraphrasePath", "")
        // "a/b.mp3" becomes Hosts.MEDIA + "a/b.mp3", a value starting with "http" is kept, and an
        // empty path stays empty, which hides the audio button.
        paraphrasePath = if (path.isEmpty() || path.startsWith("http")) path else Hosts.MEDIA + path
        val paraphrase = MapUtils.getValue(data, "paraphrase", "")
        ViewUtils.setVisible(findViewById(R.id.rtv_audio_paraphrase), paraphrasePath.isNotEmpty())
        findViewById<TextView>(R.id.tv_paraphrase).text = HtmlFormatter().format(paraphrase)
        // The paraphrase block is hidden only when there is neither audio nor text.
        ViewUtils.setVisible(findViewById(R.id.ll_paraphrase_content), paraphrasePath.isNotEmpty() || paraphrase.isNotEmpty())
        // The view is made visible only after everything is filled.
        ViewUtils.setVisible(this, true)
    }

    /** The paraphrase audio button: a tap while it plays stops it, otherwise it plays from the start. */
    override fun onClick(v: View?) {
        // Returning pause() ends onClick, so a tap during playback never starts a new player.
        if (player?.playing == true) return pause()
        // A new player is built for each play, and all three listeners receive this view.
        player = AudioPlayer2().apply {
            startListener = ParaphraseSelectListener(this@CustomQuestionParaphraseView)
            playbackListener = ParaphraseDeselectListener(this@CustomQuestionParaphraseView)
            errorListener = ParaphrasePlayErrorListener(this@CustomQuestionParaphraseView)
            play(paraphrasePath, 0, true)
        }
    }

    fun pause() {
        player?.stop()
    }

    fun release() {
        player?.release()
        // Clearing the reference makes the next tap build a fresh player.
        player = null
    }
}

/*
 * Lists the .mp4 files found in one course download directory and lets the user select and delete
 * them. The directory comes from a DirInfo extra. initViews reads the directory name and path, and
 * initListeners builds the title, the edit toggle, the bottom bar and the loading view.
 * loadDownloadFiles is reached from initData and uses the views from initListeners, so those must
 * exist first. It rebuilds downFiles from disk, takes sort priority from an MMKV store and
 * progress from DownloadStore, then binds or refreshes the adapter. editMode, switched only by
 * toggleEditMode, decides whether the select-all and delete bar is shown.
 */
package com.telriro.word.ui.course.activity

import android.annotation.SuppressLint
import action.DimensionUtils
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.click.listener.FileKeyUtils
import media.NoOpListener
import app.course.ui.DownFileSort
import app.dialog.DoubleChoiceDialog
import app.dialog2.ImageGridClickListener
import action.ActionRunnable
import utils.MapUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.PageLoadingView
import com.telriro.word.R
import com.telriro.word.ui.course.adapter.FinishDownloadAdapter
import com.telriro.word.ui.course.model.DirInfo
import com.telriro.word.ui.course.model.DownFile
import com.tencent.mmkv.MMKV
import store.DownloadStore
import utils.setTextColorRes
import java.io.File
import java.util.ArrayList
import java.util.Collections

/**
 * 已下载完成的课程列表界面
 */
class FinishDownloadActivity : BaseWhiteStatusActivity(), View.OnClickListener {

    // 控件
    var recyclerView: RecyclerView? = null
    var editText: TextView? = null
    var selectAllText: TextView? = null
    var deleteText: TextView? = null
    var bottomBar: LinearLayout? = null
    var editLayout: RelativeLayout? = null


    // 数据
    var dirName: String? = null
    var dirPath: String? = null
    var adapter: FinishDownloadAdapter? = null
    /**
     * True while the bottom bar is shown and the adapter is in edit mode; loadDownloadFiles reads
     * it to pick the edit text colour after a reload.
     */
    var editMode = false
    var confirmDialog: DoubleChoiceDialog.Builder? = null
    var loadingView: PageLoadingView? = null
    var downloadStore: DownloadStore? = null
    @JvmField
    val downFiles = ArrayList<DownFile>()
    /**
     * Stays false until the first onResume ends, so the delayed ActionRunnable is posted only on
     * later resumes.
     */
    var hasResumed = false

    override fun getLayoutId(): Int {
        return R.layout.activity_finish_download
    }

    // 初始化
    override fun initViews() {
        val intent = intent
        if (intent != null) {
            // A missing intent or a null DirInfo shows an error toast and finishes, leaving
            // dirName and dirPath null.
            val dirInfo = intent.getSerializableExtra("dirInfo") as DirInfo?
            if (dirInfo != null) {
                dirName = dirInfo.name
                dirPath = dirInfo.path
            } else {
                ToastUtils.showLong(R.string.toast_error)
                finish()
            }
        } else {
            ToastUtils.showLong(R.string.toast_error)
            finish()
        }
    }

    override fun initListeners() {
        // The loading view covers root_layout before any data is read; hideLoading removes it once
        // the list has items.
        loadingView = PageLoadingView(this)
        loadingView!!.showLoading()
        findViewById<FrameLayout>(R.id.root_layout).addView(loadingView)
        val title = findViewById<TextView>(R.id.common_title_name)
        title.text = if (dirName != null) dirName else ""

        editLayout = findViewById<RelativeLayout>(R.id.common_right)
        // The edit label is built in code and placed in the common_right title area; clicks are
        // taken by that layout, not by the text.
        editText = TextView(this)
        editText!!.text = "删除"
        editText!!.textSize = 16f
        editText!!.setTextColor(resources.getColor(R.color.text_gray_hint))
        editLayout!!.addView(editText)

        recyclerView = findViewById<RecyclerView>(R.id.download_finish_recyclerview)
        selectAllText = findViewById<TextView>(R.id.bottom_select_all)
        deleteText = findViewById<TextView>(R.id.bottom_delete)
        bottomBar = findViewById<LinearLayout>(R.id.download_bottom)
        bottomBar!!.visibility = View.GONE

        (recyclerView!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        editLayout!!.setOnClickListener(this)
        selectAllText!!.setOnClickListener(this)
        deleteText!!.setOnClickListener(this)
    }

    override fun initData() {
        // 读取存储文件信息
        loadDownloadFiles()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_right -> toggleEditMode()

            // Select-all is a toggle. If every row is already selected, all rows are cleared and
            // the label becomes 全部选择; otherwise all rows are selected and it becomes 全部取消. An
            // empty list counts as all selected, so only the label changes.
            R.id.bottom_select_all -> {
                val len = adapter!!.data.size
                var isSelectAll = true
                var i = 0
                while (i < len) {
                    if (!adapter!!.data[i].isSelect) {
                        isSelectAll = false
                        break
                    }
                    i++
                }
                if (isSelectAll) {
                    for (j in 0 until len) {
                        adapter!!.data[j].isSelect = false
                    }
                    adapter!!.notifyDataSetChanged()
                    selectAllText!!.text = "全部选择"
                } else {
                    for (j in 0 until len) {
                        adapter!!.data[j].isSelect = true
                    }
                    adapter!!.notifyDataSetChanged()
                    selectAllText!!.text = "全部取消"
                }
            }

            // Counts the selected rows; with none selected a toast asks for a choice. Otherwise a
            // confirm dialog opens whose delete button runs an ImageGridClickListener built on
            // this activity, and whose cancel button uses NoOpListener.
            R.id.bottom_delete -> {
                var count = 0
                for (i in adapter!!.data.indices.reversed()) {
                    if (adapter!!.data[i].isSelect) {
                        count++
                    }
                }
                if (count > 0) {
                    val positiveListener = ImageGridClickListener(this)
                    val negativeListener = NoOpListener
                    confirmDialog = DoubleChoiceDialog.Builder(this)
                    confirmDialog!!.setTitle("提示")
                    confirmDialog!!.setMessage("是否删除所选课程？")
                    val dialog = confirmDialog!!
                    dialog.okText = "删除"
                    dialog.positiveListener = positiveListener
                    dialog.cancelText = "取消"
                    dialog.negativeListener = negativeListener
                    dialog.create().show()
                } else {
                    ToastUtils.showLong("请选择删除课程")
                }
            }
        }
    }

    /**
     * Flips editMode and keeps four things in step: the title label (删除 or 完成), its colour (grey
     * or green), the adapter's edit mode and the bottom bar's visibility. It needs adapter, which
     * loadDownloadFiles sets.
     */
    fun toggleEditMode() {
        if (editMode) {
            editMode = false
            editText!!.text = "删除"
            editText!!.setTextColor(resources.getColor(R.color.text_gray_hint))
            adapter!!.setEditMode(false)
            bottomBar!!.visibility = View.GONE
        } else {
            editMode = true
            editText!!.text = "完成"
            editText!!.setTextColor(resources.getColor(R.color.green))
            adapter!!.setEditMode(true)
            bottomBar!!.visibility = View.VISIBLE
        }
    }

    /**
     * 从下载目录读取所有下载好的文件，显示在列表中
     */
    fun loadDownloadFiles() {
        // The scan holds the activity's monitor, so two calls can't clear and fill downFiles at
        // the same time. return@synchronized leaves only this block, so with a null dirPath the
        // adapter setup and empty-state code below still run against an empty list.
        synchronized(this) {
            if (dirPath == null) {
                return@synchronized
            }
            // Cleared first so a reload doesn't append the same files a second time.
            downFiles.clear()
            val fileDir = File(dirPath!!)
            if (fileDir.isDirectory) {
                val mmkv = MMKV.mmkvWithID("mmkvSortFile")
                val files = fileDir.listFiles()
                // A missing directory, a null listing or an empty one all leave downFiles empty,
                // which leads to the no-content state below.
                if (files != null && files.size != 0) {
                    downloadStore = DownloadStore.getInstance(applicationContext)
                    for (f in files) {
                        val fileName = f.name
                        if (fileName.endsWith(".mp4")) {
                            val lastModified = f.lastModified()
                            val filePath = f.absolutePath
                            val downFile = DownFile(fileName, filePath, false)
                            downFile.lastModified = lastModified
                            downFile.size = f.length()

                            // 文件的key，用于保存排序属性
                            val keyPath = File(filePath).absolutePath
                            // The sort priority is stored in MMKV under this key; when
                            // FileKeyUtils returns null, a key is built from the current time
                            // truncated to Int.
                            var key = FileKeyUtils.key(keyPath)
                            if (key == null) {
                                key = System.currentTimeMillis().toInt().toString()
                            }
                            // decodeInt returns 0 for a key with no stored value, so files that
                            // were never given a priority get 0.
                            val priority = mmkv.decodeInt(key)
                            downFile.priority = priority
                            LogUtils.d("priority:$priority")

                            // 查询对应文件的进度信息
                            var progressPercentage = -1
                            if (downloadStore!!.hasTask(filePath)) {
                                val task = downloadStore!!.getTask(filePath)
                                if (task != null) {
                                    progressPercentage = task.progress.toInt()
                                    downFile.duration = task.duration
                                }
                            } else {
                                downFile.duration = 0
                            }
                            downFile.progress = progressPercentage.toLong()
                            downFile.nameChar = fileName.replace(" ", "").toCharArray()
                            downFiles.add(downFile)
                        }
                    }
                    if (downFiles.size > 0) {
                        // Sorted once, after every file has been read, with DownFileSort.instance.
                        Collections.sort(downFiles, DownFileSort.instance)
                    }
                }
            }
        }
        // The first call creates the adapter, the layout manager and a 4 dp item decoration; later
        // calls only notify, so the decoration is added just once.
        if (adapter == null) {
            adapter = FinishDownloadAdapter(this, downFiles)
            recyclerView!!.layoutManager = LinearLayoutManager(this)
            recyclerView!!.addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(4)))
            recyclerView!!.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
        // Empty result: the loading view turns into a no-content message, and the edit button is
        // disabled and made invisible. Once hideLoading has run, loadingView is null, so a later
        // empty reload only hides the edit button.
        if (downFiles.size == 0) {
            if (loadingView != null) {
                loadingView!!.showNoContent(true, -1, "课程下载列表为空~")
            }
            editLayout!!.isEnabled = false
            editText!!.setTextColorRes(2131099797)
            editLayout!!.visibility = View.INVISIBLE
        } else {
            // Non-empty result: the loading view is removed for good, and the edit colour follows
            // editMode, so a reload during editing keeps it green.
            hideLoading()
            editLayout!!.isEnabled = true
            editText!!.setTextColor(resources.getColor(if (editMode) R.color.green else R.color.text_gray_hint))
            editLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * handleMessage is empty; the handler only posts delayed runnables, and onDestroy clears them.
     */
    var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasResumed) {
            // From the second resume on, an ActionRunnable for this activity runs 500 ms later;
            // onDestroy drops it if it is still pending.
            handler?.postDelayed(ActionRunnable(this), 500)
        }
        hasResumed = true
    }

    /**
     * Does nothing once loadingView is null, so the calls from loadDownloadFiles and onDestroy can
     * both happen.
     */
    fun hideLoading() {
        if (loadingView != null) {
            loadingView!!.releaseResources()
            loadingView!!.visibility = View.GONE
            findViewById<FrameLayout>(R.id.root_layout).removeView(loadingView)
            loadingView = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending posts are removed so the delayed ActionRunnable does not run after the activity
        // is destroyed.
        handler?.removeCallbacksAndMessages(null)
        hideLoading()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

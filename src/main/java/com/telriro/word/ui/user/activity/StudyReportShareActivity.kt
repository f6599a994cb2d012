/*
 * Shows a screen for sharing a study-report image and lets the user close it or pick a share
 * option. initViews reads bgPath and sharePath from the launching intent and closes the screen if
 * sharePath is empty. initListeners loads the optional background and wires the close button, and
 * initData loads the shared image, fills a horizontal list with share options and starts the entry
 * animations. Both read the lateinit paths that only initViews assigns, so they must run after it.
 */
package com.telriro.word.ui.user.activity

import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.customView.rc_relativeLayout.RCRelativeLayout
import com.telriro.word.R
import com.telriro.word.base.bean.ShareItemInfo
import com.telriro.word.ui.user.adapter.ShareStudyReportAdapter
import app.click.CountryChangeListener as ShareItemClickListener
import app.click.listener.StatusBarUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.net.Hosts

/**
 * 学习報告分享頁面
 */
class StudyReportShareActivity:BaseWhiteStatusActivity() {


    lateinit var bgPath:String
    lateinit var sharePath:String

    lateinit var adapter:ShareStudyReportAdapter
    override fun getLayoutId(): Int {
        return 2131492954
    }

    override fun initViews() {
        val extra=intent
        if(extra==null){
            ToastUtils.showShort("打开异常!")
            finish()
            return
        }
        // The empty-string fallback lets missing extras go down the isEmpty branches instead of
        // failing on null.
        bgPath= extra.getStringExtra("bgPath")?:""
        sharePath= extra.getStringExtra("sharePath")?:""
        if(sharePath.isEmpty()){
            ToastUtils.showShort("分享!")
            finish()
            return
        }
        StatusBarUtils.setStatusBarDarkMode(false, this)
    }

    override fun initListeners() {
        if(bgPath.isNotEmpty()){
            // A relative path such as "img/bg.png" becomes Hosts.MEDIA + "img/bg.png". Any path
            // with "http" anywhere in it is used unchanged.
            val path = if (bgPath.contains("http"))bgPath else Hosts.MEDIA+bgPath
            val iv:ImageView?=findViewById(R.id.iv_bg)
            iv?.let {
                Glide.with(this).load(path).into(it)
            }
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
    }

    override fun initData() {
        val iv:ImageView?=findViewById(R.id.iv_pic)
        iv?.let {
            // Both Glide caches are skipped, so the image at sharePath is decoded again on every
            // load.
            Glide.with(this).load(sharePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(it)
        }
        val imgList= mutableListOf<ShareItemInfo>()
        // The list is shown in the order the items are added here, and each click goes to the
        // single ShareItemClickListener built with this activity.
        imgList.add(ShareItemInfo.newInstance("1",2131558431,"微信好友"))
        imgList.add(ShareItemInfo.newInstance("2",2131558432,"朋友圈"))
        imgList.add(ShareItemInfo.newInstance("9",2131558630,"保存到手机"))
        adapter= ShareStudyReportAdapter(imgList)
        adapter.setOnItemClickListener(ShareItemClickListener(this))
        val lm=LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rcv).layoutManager=lm
        findViewById<RecyclerView>(R.id.rcv).adapter=adapter
        val anim= AnimationUtils.loadAnimation(this,2130771984)
        // Both animations are forced to 800 ms, whatever duration their resources declare.
        anim.duration = 800//设置动画显示时间
        findViewById<RCRelativeLayout>(R.id.rcl_parent).startAnimation(anim)

        val mAnimation = AnimationUtils.loadAnimation(this, 2130772004)
        //设置动画显示时间
        mAnimation.duration = 800
        //开始动画
        findViewById<RecyclerView>(R.id.rcv).startAnimation(mAnimation)
    }
}

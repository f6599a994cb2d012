/*
 * Shows a member's head portrait full size and replaces it with a picked image. The change button
 * sets up the shared ImagePicker for one image and opens its grid. onActivityResult takes the
 * first picked path, shows a loading state and starts the upload, passing this activity to
 * AvatarUploadCallback. Replies of the lazily attached presenter all end in onWordSwiped, whatever
 * callback carries them.
 */
package com.telriro.word.ui.user.activity

import android.content.Intent
import android.widget.ImageView
import app.listener.GlideImageLoader
import app.media.CosUploader
import app.media.UserLoginStore
import app.net.Hosts
import app.request.DetailPresenter2
import app.user.AvatarUploadCallback
import app.word.callback.WordSwipeCallback
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.word.R
import event.SettingEvent
import login.checkLogin
import org.greenrobot.eventbus.EventBus
import params.RequestParams

/**
 * 查看头像：shows the extra "completeHeadPic" full size; "更换头像" picks one image, uploads it and saves it as the
 * member's head portrait (updateMemberHead), then tells the other screens (SettingEvent 2).
 */
class LookMyBigPicActivity : BaseWhiteStatusActivity(), WordSwipeCallback {

    /** Read by [AvatarUploadCallback]; attached to this screen when first used. */
    val presenterDelegate: Lazy<DetailPresenter2> = lazy { DetailPresenter2().also { it.attachView(this) } }

    override fun getLayoutId(): Int = R.layout.activity_look_my_big_pic

    override fun initViews() {}

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.rtv_change).setOnClickListener {
            // ImagePicker.getInstance() is one shared instance, so these three settings are
            // applied on every tap and stay on it afterwards.
            ImagePicker.getInstance().imageLoader = GlideImageLoader()
            ImagePicker.getInstance().isMultiMode = false
            ImagePicker.getInstance().selectLimit = 1
            startActivityForResult(Intent(this, ImageGridActivity::class.java), REQUEST_PICK)
        }
    }

    override fun initData() {
        showPic(intent.getStringExtra("completeHeadPic"))
    }

    private fun showPic(url: String?) {
        // The default image is shown when the load fails.
        Glide.with(this).load(url).error(com.telriro.commonlib.R.mipmap.default_load_image).into(findViewById(R.id.iv_pic))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, a cancelled pick or missing data returns without a message.
        if (requestCode != REQUEST_PICK || resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null) return
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val path = (data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as? ArrayList<ImageItem>)?.firstOrNull()?.path ?: return
        toggleLoading(true, "正在上传中~")
        // For example, memberId 12 at millis 1000 with path "/x/a.png" gives "12_1000.png"; a path
        // with no dot gets the extension "jpg".
        val name = "${UserLoginStore.getUserInfo().memberId}_${System.currentTimeMillis()}.${path.substringAfterLast('.', "jpg")}"
        // The file goes under the "headPortrait/" prefix with the name built above.
        CosUploader.upload(this, "headPortrait/$name", path, AvatarUploadCallback(this))
    }

    /** The updateMemberHead reply. */
    override fun onWordSwiped(word: RequestParams) {
        when (word.resultCode()) {
            "0000" -> {
                // The stored value is the relative path returned by the server; only the displayed
                // url gets the Hosts.MEDIA prefix.
                val headPortrait = word.opt("headPortrait", "")
                UserLoginStore.put("headPortrait", headPortrait)
                EventBus.getDefault().post(SettingEvent(2))
                showPic(Hosts.MEDIA + headPortrait)
                ToastUtils.showShort("头像设置成功!")
            }
            "0003" -> checkLogin()
            else -> ToastUtils.showShort(word.resultMsg())
        }
    }

    /** This screen sends only the head-portrait request; any reply of its presenter is that reply. */
    override fun onWordExpanded(word: RequestParams) = onWordSwiped(word)

    /**
     * Same as onWordExpanded.
     */
    override fun onWordCollapsed(word: RequestParams) = onWordSwiped(word)

    override fun onDestroy() {
        super.onDestroy()
        // Checking isInitialized avoids building and attaching a presenter only to detach it when
        // no upload ever happened.
        if (presenterDelegate.isInitialized()) presenterDelegate.value.detachView()
    }

    companion object {
        /**
         * Matched in onActivityResult, so results of other requests are ignored.
         */
        private const val REQUEST_PICK = 1
    }
}

/*
 * Sets or changes the login password. initListeners reads existsPwdFlag from UserLoginStore and
 * uses it to pick the titles, hints and retrieve link. The text watchers call refreshSubmitState,
 * which enables submit only when both fields hold 6 to 16 characters. onClick adds the stored
 * token to the request and submits through the presenter, and onSelect handles the reply. On code
 * "0000" it records that a password now exists, posts SettingEvent(1) and finishes; the presenter
 * is detached in onDestroy.
 */
package com.telriro.word.ui.setting.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.exercise.submit.SubmitPresenter
import app.callback3.SelectCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import utils.ViewUtils
import event.SettingEvent
import app.ui.income.MmkvLoader
import org.greenrobot.eventbus.EventBus
import app.media.UserLoginStore
import params.RequestParams

class PasswordSettingActivity : BaseWhiteStatusActivity(), android.view.View.OnClickListener,
    SelectCallback {
    /**
     * The init block touches this lazy property, so the presenter is created and attached at
     * construction, before any lifecycle callback.
     */
    private val presenter: SubmitPresenter by lazy { SubmitPresenter() }
    /**
     * Stays 1 until initListeners reads the stored value; 1 means first-time setup and any other
     * value means change mode.
     */
    private var existsPwdFlag = 1

    init {
        presenter.attachView(this)
    }

    override fun onSelect(data: RequestParams) {
        // Any code other than "0000" only shows the server message and keeps the screen open.
        if (data.getCode() == "0000") {
            ToastUtils.showShort(data.getMsg())
            //修改成功
            UserLoginStore.put("existsPwd",0)
            EventBus.getDefault().post(SettingEvent(1))
            finish()
        } else {
            ToastUtils.showShort(data.getMsg())
        }
    }

    override fun onClick(v: android.view.View?) {
        when (v?.id) {
            R.id.rtv_submit -> {
                KeyboardUtils.hideSoftInput(this)
                // The submitted values are trimmed, but refreshSubmitState counts untrimmed
                // length. So "12345 " enables submit and is sent as "12345".
                val pwdFirst = findViewById<EditText>(R.id.edt_psw_1).text.toString().trim()
                val pwdSecond = findViewById<EditText>(R.id.edt_psw_2).text.toString().trim()
                if (existsPwdFlag == 1) {
                    //首次设置
                    if (pwdFirst == pwdSecond) {
                        val params = RequestParams(null)

                        MmkvLoader.loadFromMmkv("userLoginInfoFile",
                            "userToken",
                            "",
                            "mmkvWithID(USER_LOGIN_FI…g(UserInfo.KEY_TOKEN, \"\")",
                            params,
                            "token")
                        params.put("password", pwdSecond)
                        presenter.submit(params)
                    } else {
                        ToastUtils.showShort("两次输入的密码不一致!")
                    }
                } else {
                    // In change mode the old and new values go to the server without any local
                    // comparison.
                    val params = RequestParams(null)
                    MmkvLoader.loadFromMmkv("userLoginInfoFile",
                        "userToken",
                        "",
                        "mmkvWithID(USER_LOGIN_FI…g(UserInfo.KEY_TOKEN, \"\")",
                        params,
                        "token")
                    params.put("oldPwd", pwdFirst)
                    params.put("password", pwdSecond)
                    presenter.submit(params)
                }
            }
            R.id.rtv_retrieve -> {
                val intent: Intent = Intent(this, RetrievePasswordActivity::class.java)
                // Type 1 is passed to RetrievePasswordActivity.
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_setting
    }

    override fun initListeners() {
        // The stored value is read as a Number, so any numeric type works; a missing entry
        // defaults to 1, which means first-time setup.
        existsPwdFlag = (UserLoginStore.get("existsPwd", 1) as Number).toInt()
        if (existsPwdFlag == 1) {
            findViewById<TitleBackView>(R.id.title_view).setTitle("设置登录密码")
            findViewById<EditText>(R.id.edt_psw_1).hint = "设置密码"
            findViewById<EditText>(R.id.edt_psw_2).hint = "确认密码"
            ViewUtils.setVisible(findViewById<TextView>(R.id.rtv_retrieve), false)
        } else {
            findViewById<TitleBackView>(R.id.title_view).setTitle("修改登录密码")
            findViewById<EditText>(R.id.edt_psw_1).hint = "输入旧密码"
            findViewById<EditText>(R.id.edt_psw_2).hint = "设置新密码"
            ViewUtils.setVisible(findViewById<TextView>(R.id.rtv_retrieve), true)
            findViewById<TextView>(R.id.rtv_retrieve).setOnClickListener(this)
        }

        findViewById<EditText>(R.id.edt_psw_1).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(
                    s: CharSequence, start: Int, count: Int, after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence, start: Int, before: Int, count: Int,
                ) {
                    refreshSubmitState(this@PasswordSettingActivity)
                }
            })
        findViewById<EditText>(R.id.edt_psw_2).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(
                    s: CharSequence, start: Int, count: Int, after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence, start: Int, before: Int, count: Int,
                ) {
                    refreshSubmitState(this@PasswordSettingActivity)
                }
            })
        findViewById<RTextView>(R.id.rtv_submit).setOnClickListener(this)
        // Submit starts disabled; only the text watchers can enable it.
        findViewById<RTextView>(R.id.rtv_submit).isEnabled = false
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    companion object {
        fun refreshSubmitState(activity: PasswordSettingActivity) {
            // Each field must hold 6 to 16 characters. With 5 or 17 characters submit stays
            // disabled, and the second field is checked only if the first one passes.
            var enable = (activity.findViewById<EditText>(R.id.edt_psw_1).text.length >= 6
                    && activity.findViewById<EditText>(R.id.edt_psw_1).text.length < 17)
            if (enable) {
                enable =
                    (activity.findViewById<EditText>(R.id.edt_psw_2).text.length >= 6
                            && activity.findViewById<EditText>(R.id.edt_psw_2).text.length < 17)
            }
            activity.findViewById<RTextView>(R.id.rtv_submit).isEnabled = enable
        }
    }
}

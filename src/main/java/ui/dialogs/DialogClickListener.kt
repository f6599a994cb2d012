/*
 * Serves as one click listener for several confirmation dialogs. Each constructor stores a fixed
 * type code and two untyped references, and onClick switches on that code to run the matching
 * action. The actions are redeeming a promotion code, pausing and deleting a download,
 * batch-deleting courses, requesting an SMS code once a picture code is entered, and exchanging
 * goods for coins. The casts in onClick rely on first and second holding exactly what that type's
 * constructor stored, so the three fields must only be set together through the constructors.
 */
package ui.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.word.R
import com.telriro.word.ui.account.fragment.MyPromoCodeFragment
import com.telriro.word.ui.course.activity.DownLoadingActivity
import com.telriro.word.ui.course.fragment.MyCourseFragment
import com.telriro.word.ui.course.model.Video
import com.telriro.word.ui.course.service.DownloaderService
import com.telriro.word.ui.login.fragment.PhoneLoginFragment
import com.telriro.word.ui.login.fragment.PhoneLoginFragment2
import com.telriro.word.ui.pay.fragment.GoldCoinExchangeListFragment
import com.telriro.word.ui.setting.activity.PhoneBindingActivity
import com.tencent.mmkv.MMKV
import app.media.HttpRequests
import app.media.StoragePaths
import com.blankj.utilcode.util.AppUtils
import app.net.ApiServices as RetrofitManager
import app.presenter2.QuestionPresenter
import app.rx.SchedulerTransformer
import app.ui.presenter2.ResultConsumer3 as ExchangeErrorConsumer
import app.ui.presenter2.ResultConsumer as ExchangeResultConsumer
import app.ui.presenter2.ResultConsumer2 as ResultConsumer
import app.ui.presenter2.ResultConsumer3 as ResultErrorConsumer
import request.RequestBodyBuilder
import params.RequestParams
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.util.HashMap
import app.net.Hosts

class DialogClickListener : DialogInterface.OnClickListener {
    // selects which dialog action runs in onClick
    @JvmField
    val type: Int
    /**
     * Holds the constructor arguments as Any?; their real types depend on type. For example, type
     * 1 holds an activity and a Video.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(czEditText: EditText?, loginPhoneFragment: PhoneLoginFragment2?) {
        type = 4
        first = czEditText
        second = loginPhoneFragment
    }

    constructor(czEditText: EditText?, loginPhoneFragment: PhoneLoginFragment?) {
        type = 3
        first = czEditText
        second = loginPhoneFragment
    }

    constructor(czEditText: EditText?, bindPhoneActivity: PhoneBindingActivity?) {
        // Type 6 has no case of its own in onClick, so it is handled by the else branch.
        type = 6
        first = czEditText
        second = bindPhoneActivity
    }

    constructor(promotionCodeFragment: MyPromoCodeFragment?, inviteCode: String?) {
        type = 0
        first = promotionCodeFragment
        second = inviteCode
    }

    constructor(downLoadingActivity: DownLoadingActivity?, video: Video?) {
        type = 1
        first = downLoadingActivity
        second = video
    }

    constructor(myCourseFragment: MyCourseFragment?, deleteCoursePageJson: List<*>?) {
        type = 2
        first = myCourseFragment
        second = deleteCoursePageJson
    }

    constructor(goldCoinExchangeListFragment: GoldCoinExchangeListFragment?, goldCoinPageJson: HashMap<*, *>?) {
        type = 5
        first = goldCoinExchangeListFragment
        second = goldCoinPageJson
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // The targets are non-null types, so each cast throws if the matching constructor
                // argument was null.
                val myPromoCodeFragment: MyPromoCodeFragment = first as MyPromoCodeFragment
                val inviteCode: String = second as String
                dialog.dismiss()
                val presenter = myPromoCodeFragment.presenter
                val params = RequestParams(null)
                params.put("promotionCode", inviteCode)
                // The token comes from the login store; the default is used when no token is
                // saved.
                val token: String = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
                params.put("token", token)
                presenter.checkViewAttached()
                // rootView is read with ?., so a null view skips the loading indicator, but the
                // request is still sent.
                presenter.rootView?.showLoading("请求中...")
                val requestBody = RequestBodyBuilder.build(params)
                val observable = RetrofitManager.service.usePromotionCode(requestBody).compose(SchedulerTransformer())
                // Success and failure each go to a consumer built on the presenter. The disposable
                // is registered with that same presenter.
                val disposable = observable.subscribe(ResultConsumer(presenter), ResultErrorConsumer(presenter))
                presenter.addSubscription(disposable)
            }
            1 -> {
                val downLoadingActivity: DownLoadingActivity = first as DownLoadingActivity
                val video: Video = second as Video
                val intent = Intent(downLoadingActivity, DownloaderService::class.java)
                intent.action = "PAUSE"
                // The video is marked PAUSE before it is put into the intent, so the extra carries
                // the new state along with the PAUSE action.
                video.state = "PAUSE"
                intent.putExtra("video", video)
                // A failure to start the service is only logged. The database row, the list entry
                // and the file are removed either way.
                try {
                    downLoadingActivity.startService(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.a("后台服务启动失败!")
                }
                // Deletes rows whose course_id matches video.videoId, then refreshes the task list
                // so the removed task disappears.
                downLoadingActivity.downLoadInfoDao.deleteDownLoadInfo("course_id=?", arrayOf(video.videoId))
                downLoadingActivity.refreshTaskList()
                // The path is courseDownloadPath + course + separator + videoName; for example
                // course "c1" with "v.mp4" gives <courseDownloadPath>c1/v.mp4.
                FileUtils.delete(StoragePaths.courseDownloadPath + video.course + File.separator + video.videoName)
                dialog.dismiss()
            }
            2 -> {
                val myCourseFragment: MyCourseFragment = first as MyCourseFragment
                val deleteCoursePageJson: List<*> = second as List<*>
                // Any exception while building or posting the JSON is caught and printed, and the
                // dialog closes in every case.
                try {
                    val params = RequestParams(null)
                    val token: String = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
                    params.put("token", token)
                    params.put("currentTime", System.currentTimeMillis())
                    params.put("androidVersion", AppUtils.getAppVersionName())
                    params.putParam("pagerows", "14")
                    // The selected courses become the body's list. The result arrives later
                    // through the fragment's messageHandler, not as a return value.
                    params.putList(deleteCoursePageJson)
                    val json = params.toJson()
                    HttpRequests.postJson(json, Hosts.API + "api/app/course/batchDelUserCourse", myCourseFragment.messageHandler, 3, false, myCourseFragment.startTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
            3 -> {
                val czEditText: EditText = first as EditText
                val loginPhoneFragment: PhoneLoginFragment = second as PhoneLoginFragment
                // The picture code is trimmed, so input of only spaces counts as empty. In that
                // case the dialog stays open and a toast is shown.
                val pic_code_czsr: String = czEditText.text.toString().trim()
                if (TextUtils.isEmpty(pic_code_czsr)) {
                    ToastUtils.showShort("请输入图形验证码！")
                } else {
                    dialog.dismiss()
                    // The phone number is taken from the fragment's edt_phone view and trimmed
                    // before the SMS request is sent.
                    loginPhoneFragment.sendSmsRequest((loginPhoneFragment.findCachedViewById(R.id.edt_phone) as EditText).text.toString().trim(), pic_code_czsr)
                }
            }
            4 -> {
                val czEditText: EditText = first as EditText
                val loginPhoneFragment: PhoneLoginFragment2 = second as PhoneLoginFragment2
                val pic_code_czsr: String = czEditText.text.toString().trim()
                if (pic_code_czsr.isEmpty()) {
                    ToastUtils.showShort("Please enter the graphic verification code.")
                } else {
                    dialog.dismiss()
                    // Follows the same flow as type 3, but reads the phone field through the
                    // fragment's binding and shows a different toast text.
                    loginPhoneFragment.requestSmsCode(loginPhoneFragment.binding.edtPhone.text.toString().trim(), pic_code_czsr)
                }
            }
            5 -> {
                val goldCoinExchangeListFragment: GoldCoinExchangeListFragment = first as GoldCoinExchangeListFragment
                val goldCoinPageJson: HashMap<*, *> = second as HashMap<*, *>
                dialog.dismiss()
                val presenter: QuestionPresenter = goldCoinExchangeListFragment.presenter
                val params = RequestParams(null)
                // Common params are added first. Then each entry of the page map is copied in,
                // with its key cast to String, so a non-String key throws.
                RequestBodyBuilder.addCommonParams(params)
                for ((key, value) in goldCoinPageJson) {
                    params.put(key as String, value)
                }
                presenter.checkViewAttached()
                presenter.rootView?.showLoading("兑换中...")
                val requestBody = RequestBodyBuilder.build(params)
                val observable = RetrofitManager.service.exchangeGoods(requestBody).compose(SchedulerTransformer())
                val disposable = observable.subscribe(ExchangeResultConsumer(presenter), ExchangeErrorConsumer(presenter))
                presenter.addSubscription(disposable)
            }
            else -> {
                // Reached for type 6 and any unmatched code. Follows the type 3 flow, but uses the
                // activity's edt_phone_b field.
                val czEditText: EditText = first as EditText
                val bindPhoneActivity: PhoneBindingActivity = second as PhoneBindingActivity
                val pic_code_czsr: String = czEditText.text.toString().trim()
                if (TextUtils.isEmpty(pic_code_czsr)) {
                    ToastUtils.showShort("请输入图形验证码！")
                } else {
                    dialog.dismiss()
                    bindPhoneActivity.requestSmsCode((bindPhoneActivity.findCachedViewById(R.id.edt_phone_b) as EditText).text.toString().trim(), pic_code_czsr)
                }
            }
        }
    }
}

/*
 * Consumes a RequestParams response in one of two ways, chosen by the constructor's target type.
 * For a UserInfoPopup it fills the description with highlighted values and loads the cover and
 * background through Glide targets that go on to capture the popup; for a RequestParams it stores
 * or clears the saved login data by response code.
 */
package app.popup2

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.telriro.word.R
import com.tencent.mmkv.MMKV
import io.reactivex.functions.Consumer
import params.RequestParams
import request.RequestBodyBuilder
import app.media.UserLoginStore
import java.util.ArrayList
import java.util.Collections
import java.util.regex.Pattern
import com.telriro.commonlib.R as CommonR

class ResultConsumer private constructor(val kind: Int, val target: Any) : Consumer<Any> {

    constructor(target: UserInfoPopup) : this(0, target)
    constructor(target: RequestParams) : this(1, target)
    
    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                val p = target as UserInfoPopup
                val u = o as RequestParams
                // Code "0000" marks success; any other code shows the response message and
                // dismisses the popup.
                if(u.code() == "0000"){
                    p.setText(R.id.tv_usage_tip, RequestBodyBuilder.getString(u,"appDesc","日语记词神器！"))
                    val get = RequestBodyBuilder.getString(u, "content", "")
                    // Placeholders look like #{key}; their values are looked up in the response
                    val listWord: List<String> = if (get == null) {
                        Collections.emptyList()
                    } else {
                        val matches = ArrayList<String>()
                        // The lazy match runs from '#' to the first '}', and splitting on the same
                        // pattern keeps the text around placeholders. Example: "Learned #{days}
                        // days" gives matches ["#{days}"], pieces ["Learned ", " days"] and one
                        // value read from the "days" key, "0" when absent.
                        val matcher = Pattern.compile("#([\\s\\S]*?)\\}").matcher(get)
                        while (matcher.find()) {
                            matches.add(matcher.group())
                        }
                        matches
                    }
                    val listSplitSpace: Array<String> = if (get == null) {
                        arrayOf()
                    } else {
                        Pattern.compile("#([\\s\\S]*?)\\}").split(get)
                    }
                    val tempList =  arrayListOf<String?>()
                    listWord.forEach {
                        tempList.add(RequestBodyBuilder.getString(u,it.replace("#{","") .replace("}",""),"0"))
                    }
                    val create = SpanUtils.with(p.findView<TextView>(R.id.tv_share_desc))
                    // Piece idx is followed by value idx, padded with spaces and styled bold, size
                    // 30 and blue; pieces past the last value are appended plain. The style calls
                    // apply to the value just appended.
                    listSplitSpace.forEachIndexed { idx, str ->
                        if(idx >= tempList.size){
                            create.append(str)
                        }else{
                            create.append(str)
                            create.append(" ")
                            create.append(tempList[idx] ?: "")
                            create.setBold()
                            create.setFontSize(30, true)
                            create.setForegroundColor(Color.parseColor("#0080FF"))
                            create.append(" ")
                        }

                    }
                    create.create()
                    val qrCode = RequestBodyBuilder.getString(u,"qrcodePath","")
                    p.backgroundPath = RequestBodyBuilder.getString(u,"bgPath", "")
                    // Without a background path the QR code goes into the cover through the
                    // delayed target; otherwise the cover loads the QR code directly with a
                    // placeholder and the background bitmap goes to the immediate target.
                    if(p.backgroundPath.isNullOrEmpty()){
                        Glide.with(p.context).asBitmap().load(qrCode).into(DelayedDismissImageTarget(p))
                    } else {
                        val ctx = p.context
                        val coverView = p.findView<ImageView>(R.id.iv_share_cover)
                        val placeholder = CommonR.mipmap.default_load_image
                        if (ctx != null && coverView != null && qrCode != null) {
                            Glide.with(ctx).load(qrCode).placeholder(placeholder).error(placeholder).into(coverView)
                        }
                        Glide.with(p.context).asBitmap().load(p.backgroundPath).into(ImmediateDismissImageTarget(p))
                    }

                }else{
                    ToastUtils.showShort(u.message())
                    p.dismiss()
                }
            }

            else -> {

                // For kind 1, "0000" saves the whole response as the user info, "0001" shows a
                // toast and clears the userLoginInfoFile MMKV store, and any other code does
                // nothing.
                val d = target as RequestParams
                val u = o as RequestParams
                when{
                    u.code() == "0000"->{
                        UserLoginStore.saveUserInfo(u.outPojoWhole())
                    }

                    u.code() == "0001"->{
                        ToastUtils.showShort(d.message())
                        MMKV.mmkvWithID("userLoginInfoFile").clearAll()
                    }
                }
            }
        }
    }
}

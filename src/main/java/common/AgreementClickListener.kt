package common

import android.content.Context
import android.view.View
import app.net.Hosts
import com.telriro.commonlib.base.Html5Activity

/** The cashier's "服务协议" title button: opens the user agreement page. */
class AgreementClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) = Html5Activity.start(context, Hosts.API + "useProtocol", "《用户使用协议》")
}

package examlistener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import exam.popup.ExamModuleChoosePopup
import utils.MapUtils

/** A tapped module closes the popup and hands its examType to the popup's listener. */
class ModuleItemClickListener(private val popup: ExamModuleChoosePopup) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as Map<*, *>
        popup.dismiss()
        popup.itemListener.onInt(MapUtils.getValue(item, "examType", 9))
    }
}

/*
 * Renders rows of view type 1 from map items with the question_list_item layout. It shows the
 * resolved content and marks the check box from the item's isSelected entry.
 */
package app.ui

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import app.adapter.util.ViewHolderValueResolver
import utils.MapUtils

class ItemProviderB : BaseItemProvider<Map<String, Any>>() {
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.question_list_item

    override fun convert(helper: BaseViewHolder, item: Map<String, Any>) {
        val content = ViewHolderValueResolver.resolve(helper, "helper", item, "item", item, "content", "") as CharSequence
        helper.setText(R.id.mTitle, content)
        // getViewOrNull returns null when the layout has no mCheckBox, and the selection state is
        // then skipped.
        helper.getViewOrNull<View>(R.id.mCheckBox)?.isSelected = MapUtils.getValue(item, "isSelected", false)
    }
}

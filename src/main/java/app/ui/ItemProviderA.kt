/*
 * Renders rows of item view type 0 from map items with the left_tab_item layout, putting a
 * resolved title into mTitleOrWord.
 */
package app.ui

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import app.adapter.util.ViewHolderValueResolver

class ItemProviderA : BaseItemProvider<Map<String, Any>>() {
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.left_tab_item

    override fun convert(helper: BaseViewHolder, item: Map<String, Any>) {
        // The resolver gets the holder, the item, the key "title" and a second string. Its result
        // is cast to CharSequence, so any other type throws.
        val title = ViewHolderValueResolver.resolve(helper, "helper", item, "item", item, "title", "标题") as CharSequence
        helper.setText(R.id.mTitleOrWord, title)
    }
}

/*
 * Holds one public link row and wires its listeners once, at creation. The long press on the row
 * and the tap on the more icon each get a listener built with this holder, the item lookup and the
 * action receiver. showMenu builds the popup for one link and sends its choices to
 * ItemMenuClickListener with kind 0.
 */
package app.links.ui

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import app.extensions.DimensionUtil
import com.elrovel.features.more.public_links.view.PublicLinkActions
import com.elrovel.features.more.public_links.view.dto.ViewPublicLinkDTO
import compat.PopupMenuHelper
import databinding.PublicLinkItemBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.view.ContextThemeWrapper
import view.adapters.ItemClickListener

public class PublicLinkViewHolder(
    public val binding: PublicLinkItemBinding,
    listener: PublicLinkActions,
    itemGetter: (Int) -> Any?,
) : RecyclerView.ViewHolder(binding.rootView as ConstraintLayout) {

    init {
        // Kind 0 selects the public link path in ItemLongClickListener.
        super.itemView.setOnLongClickListener(ItemLongClickListener(this, itemGetter, listener, 0))
        this.binding.imageMore.setOnClickListener(ItemClickListener(this, itemGetter, listener, 1))
    }

    public companion object {
        public fun showMenu(
            context: Context,
            view: View,
            item: ViewPublicLinkDTO,
            listener: PublicLinkActions,
        ) {
            val wrapper: ContextThemeWrapper = ContextThemeWrapper(context, 2132017602)
            val menu: PopupMenu = PopupMenu(wrapper as Context, view)
            menu.setOnMenuItemClickListener(ItemMenuClickListener(listener, 0, item))
            menu.inflate(2131689480)
            // Icons in the popup are enabled through PopupMenuHelper from API level 29 on, and
            // through DimensionUtil on older versions.
            if (Build.VERSION.SDK_INT >= 29) {
                PopupMenuHelper.enableIcons(menu)
            } else {
                DimensionUtil.enableIcons(menu)
            }
            menu.show()
        }
    }
}

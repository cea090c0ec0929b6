/*
 * Backs a RecyclerView with one untyped item list whose meaning is fixed by the mode chosen
 * through the two public constructors: settings DTOs with their own view types, or license entries
 * that all share one row layout. onCreateViewHolder turns a view type into an inflated layout
 * wrapped in a binding and a holder. onBindViewHolder then casts that holder back according to the
 * item's class, so an item's viewType() and its bind branch must name the same holder class. Rows
 * wire taps through SettingsClickListener with a number per row kind, and setItems swaps the list
 * together with a precomputed DiffUtil result.
 */
package app.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.elrovel.features.more.settings.licenses.data.LicenseEntry
import com.elrovel.features.more.settings.licenses.view.LicenseSelectionListener
import com.elrovel.features.more.settings.licenses.view.LicenseViewHolder2
import com.elrovel.features.more.settings.view.SettingsItemClickListener
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO
import databinding.ItemActionBinding
import databinding.ItemSingleBinding
import databinding.ItemTwoLineBinding

/**
 * Lists either the settings rows (mode 0) or the open source licenses (mode 1).
 */
class SettingsAdapter private constructor(private val mode: Int,
                                          private val inflater: LayoutInflater,
                                          private val listener: (Any) -> Unit,
                                          var items: List<Any>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Settings mode: the given list object is passed through as items, and the listener is cast to
     * a function taking Any.
     */
    constructor(cl: Context, itemList: ArrayList<ViewSettingsDTO.ListItem>, listener: SettingsItemClickListener):
            this(0, LayoutInflater.from(cl), listener as (Any) -> Unit, itemList)

    /**
     * License mode starts with an empty list, which is filled later through setItems or by
     * assigning items.
     */
    constructor(cl: Context, listener: LicenseSelectionListener):
            this(1, LayoutInflater.from(cl), listener as (Any) -> Unit, mutableListOf())

    /**
     * In settings mode the stable id is the item's hashCode, so items with equal hash codes share
     * an id. License mode falls back to RecyclerView's default of NO_ID.
     */
    override fun getItemId(position: Int) =when(mode){
        0 -> (items[position] as ViewSettingsDTO.ListItem).hashCode().toLong()
        else -> super.getItemId(position)
    }

    /**
     * Settings rows take their view type from the DTO, and onCreateViewHolder maps that type to a
     * layout. License mode reports the default 0 for every row, which DividerItemDecoration treats
     * as a header.
     */
    override fun getItemViewType(position: Int) = when(mode){
        0 -> (items[position] as ViewSettingsDTO.ListItem).viewType()
        else -> super.getItemViewType(position)
    }
    /**
     * Both modes count the same list.
     */
    override fun getItemCount() = when(mode){
        0 -> items.size
        else -> items.size
    }

    /**
     * Each branch casts the holder to the class onCreateViewHolder built for the item's view type;
     * a mismatch throws ClassCastException. The second argument to SettingsClickListener
     * identifies the row kind: 0 cache settings, 1 logout, 2 media backup, 3 feedback, 4 help, 5
     * support, 6 licenses, 8 a single license.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int){
        when(mode){
            0 -> {
                // Settings mode assumes every item is a ViewSettingsDTO.ListItem; anything else
                // fails this cast.
                val item = items[position] as ViewSettingsDTO.ListItem
                when(item){
                    is ViewSettingsDTO.ViewAccountInfo -> {
                        (holder as AccountInfoViewHolder)
                        holder.binding.titleView.text = item.firstAndLastName
                        holder.binding.valueView.text = item.userName
                    }
                    is ViewSettingsDTO.ViewHeader ->
                        (holder as HeaderViewHolder)
                            .binding
                            .titleView
                            .setText(item.title)
                    // Logout, cache settings and send feedback are matched by equality with a
                    // single value, not by type. No smart cast applies to such a match, so the
                    // explicit cast is needed to pass the item on.
                    ViewSettingsDTO.ViewLogout ->
                        (holder as SecondItemViewHolder)
                            .binding
                            .root
                            .setOnClickListener(SettingsClickListener(holder, 1, item as ViewSettingsDTO.ViewLogout))
                    is ViewSettingsDTO.ViewStorage ->
                        (holder as StorageViewHolder)
                            .binding
                            .run {
                                valueView.text = item.usedSpace
                                titleView.text = item.availableSpace
                            }
                    is ViewSettingsDTO.ViewMediaBackup ->
                        (holder as ThirdItemViewHolder)
                            .binding
                            .run {
                                // Media backup shows its status text and, unlike the storage and
                                // account rows, is also made clickable.
                                titleView.text = item.status
                                root.setOnClickListener(SettingsClickListener(holder, 2, item))
                            }
                    ViewSettingsDTO.ViewCacheSettings ->
                        (holder as FirstItemViewHolder)
                            .binding
                            .root
                            .setOnClickListener(SettingsClickListener(holder, 0, item as ViewSettingsDTO.ViewCacheSettings))
                    ViewSettingsDTO.ViewSendFeedback ->
                        (holder as FourthItemViewHolder)
                            .binding
                            .root
                            .setOnClickListener(SettingsClickListener(holder, 3, item as ViewSettingsDTO.ViewSendFeedback))
                    is ViewSettingsDTO.ViewOpenHelp ->
                        (holder as FifthItemViewHolder)
                            .binding
                            .run {
                                // Help, contact support and open source licenses share the
                                // FifthItemViewHolder that onCreateViewHolder creates for view
                                // types 7, 8 and 9. They differ only in their title and kind
                                // number.
                                titleView.text = item.title
                                root.setOnClickListener(SettingsClickListener(holder, 4, item))
                            }
                    is ViewSettingsDTO.ViewContactSupport ->
                        (holder as FifthItemViewHolder)
                            .binding
                            .run {
                                titleView.text = item.title
                                root.setOnClickListener(SettingsClickListener(holder, 5, item))
                            }
                    is ViewSettingsDTO.ViewOpenSourceLicenses ->
                        (holder as FifthItemViewHolder)
                            .binding
                            .run {
                                titleView.text = item.title
                                root.setOnClickListener(SettingsClickListener(holder, 6, item))
                            }
                    is ViewSettingsDTO.ViewAppVersion ->
                        (holder as AppVersionViewHolder)
                            .binding
                            .run {
                                titleView.text = item.title
                                valueView.text = item.value
                            }
                }
            }
            else -> {
                (holder as LicenseViewHolder2)
                val item = items[position] as LicenseEntry
                holder.binding.titleView.text = item.license
                // The click listener receives the adapter itself instead of a holder, together
                // with the entry and kind 8.
                holder.binding.root.setOnClickListener(SettingsClickListener(this, 8, item))
            }
        }
    }

    /**
     * Settings mode picks the layout and holder by view type. Each lookup of a required child view
     * throws NullPointerException naming the missing resource, and each cast to ConstraintLayout
     * throws if the inflated root has another class. License mode ignores viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when(mode){
        0 -> when (viewType) {
            // Header rows are bound through ItemActionBinding.bindHeader and get no click
            // listener.
            0 -> HeaderViewHolder(ItemActionBinding.bindHeader(inflater.inflate(2131558496, parent, false)))
            1 -> {
                // Each inflate passes parent with attachToRoot false, so the parent's layout
                // params apply while RecyclerView attaches the view itself.
                val view = inflater.inflate(2131558493, parent, false)
                val titleView = ViewBindings.findChildViewById<TextView>(view, 2131362544)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362544))
                val valueView = ViewBindings.findChildViewById<TextView>(view, 2131362561)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362561))
                // The account info holder receives no listener, and its bind branch sets no click
                // handler, so this row is display-only.
                val itemBinding = ItemTwoLineBinding(view as ConstraintLayout, titleView, valueView)
                AccountInfoViewHolder(itemBinding)
            }
            2 -> {
                val view = inflater.inflate(2131558503, parent, false)
                // required by the layout, not kept in the binding
                ViewBindings.findChildViewById<TextView>(view, 2131362530)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362530))
                val titleView = ViewBindings.findChildViewById<TextView>(view, 2131362531)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362531))
                ViewBindings.findChildViewById<TextView>(view, 2131362559)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362559))
                val valueView = ViewBindings.findChildViewById<TextView>(view, 2131362560)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362560))
                val itemBinding = ItemTwoLineBinding(view as ConstraintLayout, titleView, valueView)
                StorageViewHolder(itemBinding)
            }
            3 -> {
                val view = inflater.inflate(2131558497, parent, false)
                // This child is only checked for presence; ItemSingleBinding keeps just the root,
                // which the bind step makes clickable.
                ViewBindings.findChildViewById<TextView>(view, 2131362547)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362547))
                val itemBinding = ItemSingleBinding(view as ConstraintLayout)
                SecondItemViewHolder(itemBinding, listener)
            }
            4 -> {
                val view = inflater.inflate(2131558498, parent, false)
                val layout = view as ConstraintLayout
                // The icon and the first text view are only checked for presence. The binding
                // keeps the third view as its title, where bind writes the backup status.
                ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362190)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362190))
                ViewBindings.findChildViewById<TextView>(view, 2131362549)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362549))
                val titleView = ViewBindings.findChildViewById<TextView>(view, 2131362555)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362555))
                val itemBinding = ItemActionBinding(layout, titleView)
                ThirdItemViewHolder(itemBinding, listener)
            }
            5 -> {
                val view = inflater.inflate(2131558494, parent, false)
                val layout = view as ConstraintLayout
                ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362190)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362190))
                ViewBindings.findChildViewById<TextView>(view, 2131362549)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362549))
                val itemBinding = ItemSingleBinding(layout)
                FirstItemViewHolder(itemBinding, listener)
            }
            6 -> {
                val view = inflater.inflate(2131558499, parent, false)
                val layout = view as ConstraintLayout
                ViewBindings.findChildViewById<TextView>(view, 2131362549)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362549))
                val itemBinding = ItemSingleBinding(layout)
                FourthItemViewHolder(itemBinding, listener)
            }
            // Three view types share one layout and holder; bind tells them apart only by the DTO
            // class.
            7,8,9 -> {
                val itemBinding = ItemActionBinding.bindAction(inflater.inflate(2131558501, parent, false))
                FifthItemViewHolder(itemBinding, listener)
            }
            // The app version row is display-only: a title and a value, with no listener.
            10 -> {
                val view = inflater.inflate(2131558502, parent, false)
                val layout = view as ConstraintLayout
                val titleView = ViewBindings.findChildViewById<TextView>(view, 2131362549)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362549))
                val valueView = ViewBindings.findChildViewById<TextView>(view, 2131362562)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362562))
                val itemBinding = ItemTwoLineBinding(layout, titleView, valueView)
                AppVersionViewHolder(itemBinding)
            }
            else -> throw Exception("unknown viewType")
        }
        else -> {
            // Every license row uses this one layout regardless of viewType, which matches the
            // single type 0 reported in license mode.
            val view = inflater.inflate(2131558500, parent, false)
            val layout = view as ConstraintLayout
            val titleView = ViewBindings.findChildViewById<TextView>(view, 2131362549)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362549))
            val itemBinding = ItemActionBinding(layout, titleView)
            LicenseViewHolder2(itemBinding)
        }
    }

    /** A licence row was tapped (SettingsClickListener kind 8). */
    fun onItemClick(item: Any) = listener(item)

    /** The new list is set before the diff computed for it is dispatched. */
    fun setItems(newItems: List<Any>, diff: DiffUtil.DiffResult) {
        // Assigning first matters because dispatchUpdatesTo issues notify calls at once. The
        // RecyclerView may then call getItemCount and onBindViewHolder, and those must already
        // read the list the diff describes. The diff should therefore be computed from the
        // previous items to newItems.
        items = newItems
        diff.dispatchUpdatesTo(this)
    }
}

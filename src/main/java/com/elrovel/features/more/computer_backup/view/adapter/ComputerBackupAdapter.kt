/*
 * Shows backup clients in a RecyclerView, one row per ViewBackupClientDTO with its name,
 * last-connected, created and version texts. Each row is inflated, checked for every required
 * child view, and wrapped in a BackupClientViewHolder together with the listener and a position
 * lookup into the current list. update works out a diff between the current items and a new list
 * on the calling coroutine's dispatcher, then swaps the list and sends the changes on the main
 * thread.
 */
package com.elrovel.features.more.computer_backup.view.adapter

import view.adapters.BackupClientViewHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import databinding.ComputerBackupItemBinding
import com.elrovel.features.more.computer_backup.view.BackupClientOpener
import com.elrovel.features.more.computer_backup.view.dto.ViewBackupClientDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ComputerBackupAdapter(
    context: Context,
    items: ArrayList<ViewBackupClientDTO>,
    private val listener: BackupClientOpener
) : RecyclerView.Adapter<BackupClientViewHolder>() {

    /**
     * update replaces this on the main thread; holders read it through their lambda at call time,
     * so they always see the newest list.
     */
    var items: List<ViewBackupClientDTO> = items

    /** The shown list, as ItemDiffCallback reads it. */
    val backupClients: List<ViewBackupClientDTO>
        get() = items

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = items.size

    /**
     * Depends only on the entity id's hash, not on the row's position or its texts.
     */
    override fun getItemId(position: Int): Long {
        return items[position].entity.id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: BackupClientViewHolder, position: Int) {

        val data = holder
        val item = items[position]
        data.binding.name.text = item.name
        data.binding.lastConnected.text = item.lastConnected
        data.binding.created.text = item.created
        data.binding.version.text = item.version
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackupClientViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = inflater.inflate(2131558479, parent, false)
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        // Every child view of the item layout must be present, otherwise the id of the missing one is reported
        var missingId = 2131362190
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362190) != null) {
            // missingId is set just before each lookup, so at the throw it holds the first id that
            // was absent; the image view is only checked, not kept.
            missingId = 2131362537
            val created = ViewBindings.findChildViewById<TextView>(view, 2131362537)
            if (created != null) {
                missingId = 2131362545
                val lastConnected = ViewBindings.findChildViewById<TextView>(view, 2131362545)
                if (lastConnected != null) {
                    missingId = 2131362549
                    val name = ViewBindings.findChildViewById<TextView>(view, 2131362549)
                    if (name != null) {
                        missingId = 2131362563
                        val version = ViewBindings.findChildViewById<TextView>(view, 2131362563)
                        if (version != null) {
                            val binding = ComputerBackupItemBinding(root, created, lastConnected, name, version)
                            // The lambda looks the position up in items when it runs, not when the
                            // holder is made.
                            return BackupClientViewHolder(binding, listener) { position: Int -> items[position] }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewRecycled(holder: BackupClientViewHolder) {
    }

    /**
     * items must not change between the diff and the swap. Example: old [A, B] and new [B', C],
     * where B' has B's id but a changed field, give a removal of A, a change of B and an insertion
     * of C.
     */
    suspend fun update(newItems: List<ViewBackupClientDTO>) {

        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = items.size

            override fun getNewListSize(): Int = newItems.size

            // Same row when the entity ids match, even if the shown texts differ.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                items[oldItemPosition].entity.id == newItems[newItemPosition].entity.id

            // Data-class equality, so any changed text or entity counts as changed content.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                items[oldItemPosition] == newItems[newItemPosition]
        })

        withContext(Dispatchers.Main) {
            // Must come before dispatching, because the adapter callbacks that dispatch triggers
            // read the new list's size and items.
            items = newItems
            diff.dispatchUpdatesTo(this@ComputerBackupAdapter)
        }
    }
}

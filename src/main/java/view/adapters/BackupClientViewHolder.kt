/*
 * Holds the binding for one backup-client row and makes a tap anywhere on the row open that client
 * through ItemClickListener with type 0.
 */
package view.adapters

import databinding.ComputerBackupItemBinding
import com.elrovel.features.more.computer_backup.view.BackupClientOpener
import androidx.recyclerview.widget.RecyclerView

class BackupClientViewHolder(
    val binding: ComputerBackupItemBinding,
    listener: BackupClientOpener,
    getItem: (Int) -> Any?
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener(ItemClickListener(this, getItem, listener, 0))
    }
}

package view.adapters

import bindings.BackupClientItemBinding
import com.elrovel.features.more.computer_backup.view.BackupClientOpener
import recycler.ItemViewHolder

class BackupClientViewHolder(
    private val binding: BackupClientItemBinding,
    listener: BackupClientOpener,
    getItem: (Int) -> Any?
) : ItemViewHolder(binding.root) {

    init {
        // Type 0 makes ItemClickListener treat this holder as a backup client row and open the
        // item through listener.
        binding.root.setOnClickListener(ItemClickListener(this, getItem, listener, 0))
    }
}

/*
 * Tells DiffUtil how an adapter's current list differs from a new one. The type code picks the
 * adapter class, the property holding the old list and the item class, while the new list is
 * always items. The secondary constructors fix codes 6, 2 and 4, so codes 0, 1, 3 and 5 come only
 * through the primary constructor. Identity is tested with equals, while contents compare ids,
 * keys or runtime classes, or, for codes 4 and 5, use equals again.
 */
package view.adapters

import app.ui.settings.SettingsAdapter
import com.elrovel.features.favorites.view.adapter.FavoritesAdapter
import com.elrovel.features.favorites.view.dto.ViewFavoritesDTO
import com.elrovel.features.files.view.adapter.RootFoldersAdapter
import com.elrovel.features.files.view.dto.ViewRootFolderDTO
import com.elrovel.features.more.computer_backup.view.adapter.ComputerBackupAdapter
import com.elrovel.features.more.computer_backup.view.dto.ViewBackupClientDTO
import com.elrovel.features.more.settings.licenses.data.LicenseEntry
import com.elrovel.features.more.settings.licenses.view.LicenseAdapter
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO.ListItem
import androidx.recyclerview.widget.DiffUtil
import model.MoreItem as SectionEntry
import adapter.MoreAdapter as SectionAdapter

class ItemDiffCallback(private val adapter: Any, private val items: List<Any?>, private val type: Int) :
    DiffUtil.Callback() {
    /** The root-folder list (the default type). */
    constructor(adapter: RootFoldersAdapter, items: List<ViewRootFolderDTO>) : this(adapter, items, 6)

    /** The More screen's list. */
    constructor(adapter: SectionAdapter, items: List<SectionEntry>) : this(adapter, items, 2)

    /** The libraries of one licence, as (name, URL) pairs. */
    constructor(adapter: LicenseAdapter, items: List<Pair<String?, String?>>) : this(adapter, items, 4)

    /**
     * Each branch reads the old element from the adapter list at oldItemPosition and the new one
     * from items at newItemPosition, casts both to that code's class and compares them with ==,
     * which calls equals.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (type) {
            0 -> (adapter as ComputerBackupAdapter).backupClients[oldItemPosition] as ViewBackupClientDTO == items[newItemPosition] as ViewBackupClientDTO

            1 -> (adapter as SettingsAdapter).items[oldItemPosition] as ListItem == items[newItemPosition] as ListItem
            2 -> (adapter as SectionAdapter).entries[oldItemPosition] as SectionEntry == items[newItemPosition] as SectionEntry
            3 -> (adapter as FavoritesAdapter).entries[oldItemPosition] as ViewFavoritesDTO == items[newItemPosition] as ViewFavoritesDTO
            4 -> (adapter as LicenseAdapter).items[oldItemPosition] as Pair<*, *> == items[newItemPosition] as Pair<*, *>
            // Codes 1 and 5 both read SettingsAdapter.items but cast to different classes,
            // ListItem or LicenseEntry.
            5 -> (adapter as SettingsAdapter).items[oldItemPosition] as LicenseEntry == items[newItemPosition] as LicenseEntry
            else -> (adapter as RootFoldersAdapter).items[oldItemPosition] as ViewRootFolderDTO == items[newItemPosition] as ViewRootFolderDTO
        }
    }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted; false marks that row as
     * changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (type) {
            0 -> ((adapter as ComputerBackupAdapter).backupClients[oldItemPosition] as ViewBackupClientDTO).entity.id ==
                    (items[newItemPosition] as ViewBackupClientDTO).entity.id
            // Two settings items count as unchanged whenever they are the same ListItem subclass,
            // whatever their fields hold.
            1 -> ((adapter as SettingsAdapter).items[oldItemPosition] as ListItem).javaClass == (items[newItemPosition] as ListItem).javaClass
            2 -> ((adapter as SectionAdapter).entries[oldItemPosition] as SectionEntry).key == (items[newItemPosition] as SectionEntry).key
            3 -> ((adapter as FavoritesAdapter).entries[oldItemPosition] as ViewFavoritesDTO).entity.id == (items[newItemPosition] as ViewFavoritesDTO).entity.id
            // Codes 4 and 5 repeat the equals test from areItemsTheSame, so pairs matched there
            // report no change.
            4 -> (adapter as LicenseAdapter).items[oldItemPosition] as Pair<*, *> == items[newItemPosition] as Pair<*, *>
            5 -> (adapter as SettingsAdapter).items[oldItemPosition] as LicenseEntry == items[newItemPosition] as LicenseEntry
            else -> ((adapter as RootFoldersAdapter).items[oldItemPosition] as ViewRootFolderDTO).entity.id == (items[newItemPosition] as ViewRootFolderDTO).entity.id

        }
    }

    /**
     * All branches return items.size, so the new size never depends on the type code.
     */
    override fun getNewListSize(): Int {
        // items is the new list
        return when (type) {
            0 -> items.size
            1 -> items.size
            2 -> items.size
            3 -> items.size
            4 -> items.size
            5 -> items.size
            else -> items.size
        }
    }

    override fun getOldListSize(): Int {
        return when (type) {
            // Each old size comes from the same adapter property the comparisons index, e.g.
            // backupClients for code 0, so oldItemPosition stays in range.
            0 -> (adapter as ComputerBackupAdapter).backupClients.size
            1 -> (adapter as SettingsAdapter).items.size
            2 -> (adapter as SectionAdapter).entries.size
            3 -> (adapter as FavoritesAdapter).entries.size
            4 -> (adapter as LicenseAdapter).items.size
            5 -> (adapter as SettingsAdapter).items.size
            else -> (adapter as RootFoldersAdapter).items.size
        }
    }
}

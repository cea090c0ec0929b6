/*
 * Adapts a RootFoldersAdapter to a one-argument function: the argument is cast to Int and used as
 * an index into adapter.items, so a non-Int argument throws.
 */
package app.files.list

import com.elrovel.features.files.view.adapter.RootFoldersAdapter

class RootFolderLookup(
    val adapter: RootFoldersAdapter,
    val kind: Int
) : Function1<Any?, Any?> {
    constructor(adapter: RootFoldersAdapter) : this(adapter, 0)

    override fun invoke(position: Any?): Any? {
        return when (kind) {
            0 -> {
                val rootFolder = position as Int
                adapter.items[rootFolder]
            }
            else -> {
                val rootFolder = position as Int
                adapter.items[rootFolder]
            }
        }
    }
}

/*
 * Supplies row items to holders by peeking FileListAdapter at the position, returning peek's
 * result for every type.
 */
package app.files.list

import com.elrovel.features.files.view.dto.ViewFileDTO

class PagedFileGetter(
    private val fileListAdapter: FileListAdapter, private val type: Int
) : (Int) -> ViewFileDTO? {
    override fun invoke(item: Int): ViewFileDTO? {
        return if (type == 0) {
            fileListAdapter.peek(item)
        } else {
            fileListAdapter.peek(item)
        }
    }
}

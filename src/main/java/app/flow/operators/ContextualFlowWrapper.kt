/*
 * Adapts a source flow so that each collection runs through a collector chosen by an integer type
 * code and built around one shared context object. The wrapper holds the source, that object and
 * the code. collect wraps the downstream collector in the matching collector type and then
 * collects the source into it. Type 6 builds no wrapper: it catches upstream errors and passes
 * them to the context object, which must then be a suspend FlowCollector extension that takes a
 * Throwable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.operators

import app.flow.mapping.MappedFlowCollector
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.backup.data.local.media.LocalMediaStoreSource
import com.elrovel.features.backup.data.local.store.ExternalVolumesCollector
import com.elrovel.features.backup.data.local.store.LocalBackupStore
import com.elrovel.features.favorites.view.FavoritesViewModel
import com.elrovel.features.main.view.fragment.MainFragmentViewModel
import com.elrovel.features.media.media_content.view.MediaContentViewModel
import com.elrovel.features.media.media_content.view.MediaFilterCollector
import com.elrovel.features.more.computer_backup.view.ComputerBackupViewModel
import com.elrovel.features.more.settings.data.local.AccountInfoMapCollector
import com.elrovel.features.more.settings.data.local.AccountLocalSource
import com.elrovel.features.more.settings.licenses.domain.LicensesFlowCollector
import com.elrovel.features.more.settings.licenses.domain.LicensesInteractor
import com.elrovel.features.more.settings.licenses.data.LicenseEntry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catchImpl
import results.FavoritesResult

/**
 * Flow that collects [collectableSource] through a collector chosen by [sourceType];
 * type 6 catches upstream errors and hands them to the action held in [collector].
 */
class ContextualFlowWrapper<T>(
    private val collectableSource: Flow<T>,
    private val collector: Any,
    private val sourceType: Int,
) : Flow<T> {

    /**
     * Every branch casts the context object without a check, and some branches also cast the
     * element types. A context object that does not match its branch therefore fails with
     * ClassCastException only when collection starts, not when the wrapper is built.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(safeCollector: FlowCollector<T>) {
        when (sourceType) {
            0 -> (collectableSource as Flow<String?>).collect(ExternalVolumesCollector(safeCollector as FlowCollector<com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumesDTO?>, collector as LocalBackupStore))
            // Codes 1, 4, 5, 7, 8, 10 and the else branch all use MappedFlowCollector and differ
            // only in the integer passed with the context object, so keep each pairing of
            // sourceType with that integer unchanged.
            1 -> collectableSource.collect(MappedFlowCollector(safeCollector, 0, collector as ComputerBackupViewModel))
            2 -> collectableSource.collect(AccountInfoMapCollector(safeCollector, collector as AccountLocalSource))
            3 -> collectableSource.collect(LicensesFlowCollector(safeCollector as FlowCollector<List<LicenseEntry>>, collector as LicensesInteractor) as FlowCollector<T>)
            4 -> collectableSource.collect(MappedFlowCollector(safeCollector, 3, collector as FilePath))
            5 -> collectableSource.collect(MappedFlowCollector(safeCollector, 4, collector as FavoritesViewModel))
            6 -> {
                // catchImpl emits upstream values straight to safeCollector. It returns the
                // upstream exception, or null when the source completes normally, and exceptions
                // thrown downstream are rethrown rather than returned.
                val caught = collectableSource.catchImpl(safeCollector)
                // The handler runs with safeCollector as its receiver, so it can emit replacement
                // values after the failure.
                caught?.let { e -> (collector as suspend FlowCollector<T>.(Throwable) -> Unit).invoke(safeCollector, e) }

            }
            7 -> collectableSource.collect(MappedFlowCollector(safeCollector, 11, collector as FavoritesResult<*>))
            8 -> collectableSource.collect(MappedFlowCollector(safeCollector, 13, collector as MainFragmentViewModel))
            9 -> (collectableSource as Flow<Any?>).collect(MediaFilterCollector(safeCollector as FlowCollector<androidx.paging.PagingData<com.elrovel.features.files.domain.entity.EntityFile>>, collector as MediaContentViewModel) as FlowCollector<Any?>)
            10 -> collectableSource.collect(MappedFlowCollector(safeCollector, 17, collector))
            11 -> collectableSource.collect(MappedFlowCollector(safeCollector, 18, collector as LocalMediaStoreSource))
            else -> collectableSource.collect(MappedFlowCollector(safeCollector, 19, collector as Ref.BooleanRef))
        }
    }
}

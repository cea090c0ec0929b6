/*
 * Builds one backup item list from media store queries, images first and videos second, and emits
 * it once. From Android Q on, the set of volumes is fixed up front: the names of the given
 * external volumes, or else every external volume the platform reports. Below Q there are no
 * names, and each type is queried once through the shared external content uri. For each named
 * volume, the source decides whether that volume needs a full scan. Every query receives
 * newMediaFromDate unchanged.
 */
package com.elrovel.features.backup.data.local.media

import android.os.Build
import android.provider.MediaStore
import com.elrovel.features.backup.domain.entity.EntityBackupItem
import com.elrovel.features.backup.domain.entity.EntityBackupItemType
import com.elrovel.features.backup.domain.entity.EntityExternalVolume
import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector

/**
 * Scans the media store for images and/or videos (both when [type] is null), per external
 * volume from Android Q on, and emits everything found as one list.
 */
@Suppress("FunctionNaming")
internal class DoScanFlow(
    private val externalVolumes: Set<EntityExternalVolume>?,
    private val source: LocalMediaStoreSource,
    private val lastValue: Long?,
    private val type: EntityBackupItemType?,
    private val startValue: Long?,
    private val newMediaFromDate: Long,
    private val knownVolumes: Set<String>,
) {
    suspend fun FlowCollector<List<EntityBackupItem>?>.invoke() {
        val items = ArrayList<EntityBackupItem>()
        // Null below Q; an empty given set yields an empty list, which later takes the same
        // shared-uri fallback as null.
        val volumeNames: Collection<String>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (externalVolumes != null) {
                    externalVolumes.map { it.name }
                } else {
                    MediaStore.getExternalVolumeNames(source.context)
                }
            } else {
                null
            }
        val log = Timber
        // Timber applies a tag only to the next log call, so it is set immediately before the info
        // line.
        log.tag("backup")
        log.i("doSync lastValue:$lastValue type:$type startValue:$startValue newMediaFromDate:$newMediaFromDate")

        // A null type selects both images and videos; a Video type skips this block.
        if (type == null || type == EntityBackupItemType.Image) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Per-volume queries run only when at least one name is known, so each item can
                // carry its volume name.
                if (!volumeNames.isNullOrEmpty()) {
                    for (volumeName in volumeNames) {
                        // A volume that needs a full scan is queried without the stored watermarks
                        val fullScan = source.needsFullScan(knownVolumes, externalVolumes, volumeName)
                        items.addAll(
                            source.queryMediaData(
                                MediaStore.Images.Media.getContentUri(volumeName),
                                if (fullScan) null else lastValue,
                                if (fullScan) null else startValue,
                                EntityBackupItemType.Image,
                                volumeName,
                                newMediaFromDate,
                            )
                        )
                    }
                } else {
                    // From Q on with no volume names: one query on the shared external uri with
                    // the stored watermarks and a null volume name.
                    items.addAll(
                        source.queryMediaData(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            lastValue,
                            startValue,
                            EntityBackupItemType.Image,
                            null,
                            newMediaFromDate,
                        )
                    )
                }
            } else {
                // Below Q, this query is identical to the no-volume case above.
                items.addAll(
                    source.queryMediaData(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        lastValue,
                        startValue,
                        EntityBackupItemType.Image,
                        null,
                        newMediaFromDate,
                    )
                )
            }
        }

        if (type == null || type == EntityBackupItemType.Video) {
            // Same three cases as for images, checked in another order: below Q, then no names,
            // then per volume.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                items.addAll(
                    source.queryMediaData(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        lastValue,
                        startValue,
                        EntityBackupItemType.Video,
                        null,
                        newMediaFromDate,
                    )
                )
            } else if (volumeNames.isNullOrEmpty()) {
                items.addAll(
                    source.queryMediaData(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        lastValue,
                        startValue,
                        EntityBackupItemType.Video,
                        null,
                        newMediaFromDate,
                    )
                )
            } else {
                for (volumeName in volumeNames) {
                    // A volume that needs a full scan is queried without the stored watermarks
                    val fullScan = source.needsFullScan(knownVolumes, externalVolumes, volumeName)
                    items.addAll(
                        source.queryMediaData(
                            MediaStore.Video.Media.getContentUri(volumeName),
                            if (fullScan) null else lastValue,
                            if (fullScan) null else startValue,
                            EntityBackupItemType.Video,
                            volumeName,
                            newMediaFromDate,
                        )
                    )
                }
            }
        }

        // Emits exactly once, even when no query ran or all came back empty, so the collector gets
        // an empty list, not null; an exception from any query leaves this method before emitting.
        emit(items)
    }
}

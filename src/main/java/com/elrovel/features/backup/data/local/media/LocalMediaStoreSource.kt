/*
 * Reads images and videos from the device's MediaStore for the backup. getMediaResults decides
 * once per call whether the scan is full or incremental, then starts one scan flow per item type
 * and combines their lists into a single MediaResult. queryMediaData is the cursor query for one
 * collection, and computeContentHash reads a file's bytes to build a server name. The volume, scan
 * and name flows run on the IO dispatcher through flowOn.
 */
package com.elrovel.features.backup.data.local.media

import android.content.ContentUris
import android.content.Context
import android.content.SyncResult
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.elrovel.features.backup.data.local.media.ILocalMediaStoreSource.MediaResult
import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumeDTO
import com.elrovel.features.backup.domain.entity.EntityBackupItem
import com.elrovel.features.backup.domain.entity.EntityBackupItemType
import com.elrovel.features.backup.domain.entity.EntityExternalVolume
import com.elrovel.features.backup.domain.entity.EntityUploadStatus
import com.elrovel.utils.AppCoroutineDispatchers
import java.security.MessageDigest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEmpty

/**
 * Reads images and videos from the MediaStore. From Android Q the scan runs per external volume
 * and its watermark is the generation counter; below Q it is the modification time in seconds.
 */
class LocalMediaStoreSource(
    val context: Context,
    private val dispatchers: AppCoroutineDispatchers,
) : ILocalMediaStoreSource {

    /**
     * ExternalVolumesFlow builds the set; if it completes without emitting, onEmpty supplies an
     * empty set so a collector still gets a value.
     */
    override fun getMediaVolumes(): Flow<Set<EntityExternalVolume>> =
        flow<Set<EntityExternalVolume>> { with(ExternalVolumesFlow(this@LocalMediaStoreSource)) { invoke() } }
            .onEmpty { emit(emptySet()) }
            .flowOn(dispatchers.io)

    /**
     * Only item types that are keys of dbLatest are scanned, and dbMinimum is read only for those
     * keys.
     */
    override fun getMediaResults(
        syncResult: SyncResult?,
        lastTimeFullSync: Long?,
        storedVolumes: Set<LocalExternalVolumeDTO>?,
        mediaVolumes: Set<EntityExternalVolume>,
        osVersion: Int?,
        dbLatest: Map<EntityBackupItemType, Long?>,
        dbMinimum: Map<EntityBackupItemType, Long?>,
        newMediaFromDate: Long,
    ): Flow<MediaResult> {
        // Without read permission nothing is queried: the flow emits NoPermission once and
        // completes.
        if (!hasMediaPermission()) return flowOf(MediaResult.NoPermission)
        // An OS update or no full scan yet rescans everything.
        val fullSync = lastTimeFullSync == null || osVersion != Build.VERSION.SDK_INT
        // A volume is known when it was stored with the same version; unknown volumes get a full scan.
        val knownVolumes = storedVolumes.orEmpty()
            .filter { stored -> mediaVolumes.any { it.name == stored.name && it.version == stored.version } }
            .map { it.name }
            .toSet()
        // An empty volume set is passed on as null. For the known-volume check above, a volume
        // stored with version "a" but now reporting "b" counts as unknown.
        val volumes = mediaVolumes.takeIf { it.isNotEmpty() }
        // Each type gets its own flow, and on a full sync both of its watermarks go in as null. An
        // exception thrown by a type's scan is handed to DoScanCatch.
        val flows = dbLatest.keys.map { type ->
            flow<List<EntityBackupItem>?> {
                with(
                    DoScanFlow(
                        volumes,
                        this@LocalMediaStoreSource,
                        if (fullSync) null else dbLatest[type],
                        type,
                        if (fullSync) null else dbMinimum[type],
                        newMediaFromDate,
                        knownVolumes,
                    )
                ) { invoke() }
            }.catch { with(DoScanCatch()) { invoke(it) } }
        }
        // With no types there is nothing to combine, so an empty Success carrying the computed
        // fullSync is returned at once.
        if (flows.isEmpty()) return flowOf(MediaResult.Success(emptyList(), fullSync))
        // combineTransform calls MediaCombineTransform with the latest list from every type
        // whenever any type emits, and it waits until each type has emitted at least once.
        return combineTransform(flows) { lists: Array<List<EntityBackupItem>?> ->
            with(MediaCombineTransform()) { invoke(lists) }
        }
            .map { list ->
                // A failed scan leaves no list: the run ends without touching the stored state.
                if (list == null) {
                    MediaResult.Canceled
                } else {
                    MediaResult.Success(list, fullSync)
                }
            }
            .flowOn(dispatchers.io)
    }

    /**
     * ServerFileNameFlow produces the name into this flow, and the result may be null.
     */
    override fun resolveServerFileName(contentUri: String, fileName: String): Flow<String?> =
        flow<String?> { ServerFileNameFlow(this@LocalMediaStoreSource, contentUri, fileName).invoke(this) }
            .flowOn(dispatchers.io)

    /**
     * An item counts as changed when its time, size or generation differs. Items read below Q have
     * null generations on both sides, so there only time and size decide. For example, equal time
     * and size with generation 41 against 42 still counts as modified.
     */
    override fun isModified(dbItem: EntityBackupItem, mediaItem: EntityBackupItem): Boolean =
        dbItem.lastModified != mediaItem.lastModified ||
            dbItem.size != mediaItem.size ||
            dbItem.generationModified != mediaItem.generationModified

    fun hasMediaPermission(): Boolean {
        // From API 33 any one of the three media permissions is enough, including access to
        // user-selected media only; older levels need READ_EXTERNAL_STORAGE.
        val permissions = if (Build.VERSION.SDK_INT >= 33) {
            listOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        } else {
            listOf("android.permission.READ_EXTERNAL_STORAGE")
        }
        return permissions.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * MediaStore.getVersion needs Q. Below it every volume gets the same fixed version, so stored
     * and current versions of a name always match there.
     */
    fun toExternalVolume(name: String): EntityExternalVolume =
        EntityExternalVolume(
            name,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.getVersion(context, name) else ""
        )

    /**
     * Returns true when the volume was not stored with its current version, or when a volume set
     * is given that lacks it; a null set never adds a reason. For example, known {A} with volumes
     * {A, B} and name B gives true.
     */
    fun needsFullScan(
        knownVolumes: Set<String>,
        externalVolumes: Set<EntityExternalVolume>?,
        volumeName: String,
    ): Boolean = volumeName !in knownVolumes || externalVolumes?.none { it.name == volumeName } == true

    /**
     * The server file name: the MD5 of the content, then the original name, so edited media get
     * a new name and identical files keep theirs. Null when the content can't be read.
     */
    fun computeContentHash(uri: Uri, fileName: String): String? {
        val digest = MessageDigest.getInstance("MD5")
        // An exception while opening, or a null stream, returns null before any byte is read.
        val input = try {
            context.contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            null
        } ?: return null
        // Reads in 64 KiB chunks until read returns -1 and digests only the bytes actually read.
        // use closes the stream even if a read throws, and that exception propagates to the
        // caller.
        input.use { stream ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = stream.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each of the 16 digest bytes becomes two lowercase hex digits, so the name is 32 hex
        // characters, "_", then fileName.
        val hex = digest.digest().joinToString("") { "%02x".format(it) }
        return "${hex}_$fileName"
    }

    /**
     * Items of one collection whose watermark is past [lastValue]. [startValue], the lowest
     * watermark stored, also lets through items older than everything stored.
     */
    fun queryMediaData(
        uri: Uri,
        lastValue: Long?,
        startValue: Long?,
        type: EntityBackupItemType,
        volumeName: String?,
        newMediaFromDate: Long,
    ): List<EntityBackupItem> {
        val q = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        // One column drives both the filter and the sort, so lastValue and startValue must be in
        // its unit: generation numbers from Q, DATE_MODIFIED seconds below it.
        val watermark = if (q) MediaStore.MediaColumns.GENERATION_MODIFIED else MediaStore.MediaColumns.DATE_MODIFIED
        val projection = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.MIME_TYPE,
        )
        if (q) {
            projection.add(MediaStore.MediaColumns.GENERATION_ADDED)
            projection.add(MediaStore.MediaColumns.GENERATION_MODIFIED)
        }
        val clauses = ArrayList<String>()
        val args = ArrayList<String>()
        // With no lastValue, as on a full sync, no watermark clause is added.
        if (lastValue != null) {
            if (startValue != null) {
                // For example, stored watermarks 100 to 250 give lastValue 250 and startValue 100:
                // rows above 250 or below 100 match, and the range in between is skipped.
                clauses.add("($watermark > ? OR $watermark < ?)")
                args.add(lastValue.toString())
                args.add(startValue.toString())
            } else {
                clauses.add("$watermark > ?")
                args.add(lastValue.toString())
            }
        }
        // DATE_ADDED is in seconds, so newMediaFromDate must be too, and zero or less adds no
        // clause. All clauses are joined with AND.
        if (newMediaFromDate > 0) {
            clauses.add("${MediaStore.MediaColumns.DATE_ADDED} >= ?")
            args.add(newMediaFromDate.toString())
        }
        val items = ArrayList<EntityBackupItem>()
        // Empty lists become null, so the query has no selection, and a null cursor leaves the
        // list empty. Rows arrive oldest watermark first.
        context.contentResolver.query(
            uri,
            projection.toTypedArray(),
            clauses.takeIf { it.isNotEmpty() }?.joinToString(" AND "),
            args.takeIf { it.isNotEmpty() }?.toTypedArray(),
            "$watermark ASC",
        )?.use { cursor ->
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val nameCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val addedCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val modifiedCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            val mimeCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            // Below Q these are -1, so the generation fields are stored as null.
            val genAddedCol = if (q) cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.GENERATION_ADDED) else -1
            val genModifiedCol = if (q) cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.GENERATION_MODIFIED) else -1
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idCol)
                // Rows whose DISPLAY_NAME is null are skipped.
                val name = cursor.getString(nameCol) ?: continue
                // MediaStore seconds become milliseconds, for example 1234 becomes 1234000, and
                // each row starts as NOT_UPLOADED with no server data.
                items.add(
                    EntityBackupItem(
                        localId = null,
                        serverFileName = null,
                        serverId = null,
                        mediaId = id,
                        contentUri = ContentUris.withAppendedId(uri, id).toString(),
                        uploadId = null,
                        localPath = null,
                        realFileName = name,
                        size = cursor.getLong(sizeCol),
                        created = cursor.getLong(addedCol) * 1000,
                        lastModified = cursor.getLong(modifiedCol) * 1000,
                        mimeType = cursor.getString(mimeCol),
                        generationAdded = if (genAddedCol >= 0) cursor.getLong(genAddedCol) else null,
                        generationModified = if (genModifiedCol >= 0) cursor.getLong(genModifiedCol) else null,
                        uploaded = null,
                        volume = volumeName,
                        type = type,
                        status = EntityUploadStatus.NOT_UPLOADED,
                        isDirty = false,
                    )
                )
            }
        }
        return items
    }
}

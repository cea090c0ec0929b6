/*
 * Runs the whole media backup against a fake MediaStore and the stub server's folder tree: the
 * user turns upload on in settings, the app uploads each matching media file into the device's
 * folder under PhoneBackup and removes its local copies, and later runs of the backup worker or
 * the sync adapter upload only what is new. device() prepares network, permissions, server folder
 * and media; turnBackupOn() drives the settings screen; uploaded() reads the server folder;
 * runWorker() runs the worker outside WorkManager and records its notifications.
 */
package com.elrovel.features.backup

import android.Manifest
import android.accounts.AccountManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.appcompat.widget.SwitchCompat
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.elrovel.R
import com.elrovel.features.more.settings.media_backup_settings.view.MediaBackupSettingsFragment
import com.elrovel.features.more.view.MoreFragment
import com.elrovel.testing.RunningApp
import com.elrovel.testing.installSyncManager
import com.elrovel.testing.mainScreen
import com.elrovel.testing.tapRow
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.nio.file.Files
import com.google.common.util.concurrent.Futures
import kotlin.concurrent.thread
import stubs.server.StubServer
import androidx.work.WorkInfo
import app.di.AppComponent
import com.elrovel.app.initializers.ElrovelWorkManagerInitializer
import dagger.hilt.android.EntryPointAccessors
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.TestListenableWorkerBuilder
import com.elrovel.features.backup.data.worker.BackupWorker
import com.elrovel.features.backup.data.syncadapter.BackupSyncAdapterService
import android.content.SyncResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaBackupTest {
    private val app = RunningApp()
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The folder the server should end up holding for this device, named from the build's
     * manufacturer and model.
     */
    private val backupFolder get() = app.root.resolve("PhoneBackup/${Build.MANUFACTURER} ${Build.MODEL}")

    @After
    fun stop() = app.stop()

    /** The startup initializers and WorkManager are process-wide singletons: the app of each test starts its own. */
    @Before
    fun forgetEarlierApp() {
        // Clearing these static fields makes the next app start run its initializers and
        // WorkManager setup again; without it a later test would reuse the first test's instances.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    /** The device's MediaStore: rows of images and videos over files on disk. */
    class FakeMediaStore : ContentProvider() {
        /**
         * One media item; ids count up from 1 in insertion order and are what openFile looks up
         * from the URI's last segment.
         */
        class Row(val id: Long, val file: File, val mime: String)
        val rows = mutableListOf<Row>()

        fun add(name: String, mime: String, bytes: ByteArray) {
            val file = Files.createTempDirectory("media").resolve(name).toFile().apply { writeBytes(bytes) }
            rows += Row(rows.size + 1L, file, mime)
        }

        /**
         * Chooses images or videos by whether the URI path holds "/images/", so every other
         * collection URI gets the video rows.
         */
        private fun rowsOf(uri: Uri) = rows.filter { it.mime.startsWith(if ("/images/" in uri.path!!) "image/" else "video/") }

        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                rowsOf(uri).forEach { row ->
                    addRow(projection!!.map { column ->
                        when (column) {
                            MediaStore.MediaColumns._ID -> row.id
                            MediaStore.MediaColumns.DISPLAY_NAME -> row.file.name
                            MediaStore.MediaColumns.SIZE -> row.file.length()
                            MediaStore.MediaColumns.MIME_TYPE -> row.mime
                            // Both dates are a fixed base plus the id, so each item added later is
                            // newer; e.jpg, added fifth, gets 1_700_000_005.
                            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED -> 1_700_000_000L + row.id
                            else -> row.id
                        }
                    }.toTypedArray())
                }
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(rowsOf(uri).first { it.id == uri.lastPathSegment!!.toLong() }.file, ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * Every call, whatever its method, answers a bundle holding EXTRA_TEXT "1".
         */
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putString(Intent.EXTRA_TEXT, "1") }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** A device on Wi-Fi with three images and a video, the media permissions granted and the server's phone-backup root folder. */
    private fun device(metered: Boolean = false): FakeMediaStore {
        // The active network reports Wi-Fi; the not-metered capability is added only when metered
        // is false, so metered runs look like a capped Wi-Fi.
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        if (!metered) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(context).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE,
        )
        // The server's PhoneBackup root exists before the app starts; the device folder under it
        // is left to the backup to create.
        Files.createDirectories(app.root.resolve("PhoneBackup"))
        installSyncManager()
        // Registered under MediaStore.AUTHORITY so the app's MediaStore queries reach the fake;
        // the four items are 1 to 4 bytes long.
        return Robolectric.buildContentProvider(FakeMediaStore::class.java).create(MediaStore.AUTHORITY).get().apply {
            add("a.jpg", "image/jpeg", byteArrayOf(1))
            add("b.jpg", "image/jpeg", byteArrayOf(2, 2))
            add("c.png", "image/png", byteArrayOf(3, 3, 3))
            add("d.mp4", "video/mp4", byteArrayOf(4, 4, 4, 4))
        }
    }

    /** Turns upload on in the backup settings screen, first flipping the switch [first] when given. */
    private fun turnBackupOn(first: Int? = null): SwitchCompat {
        app.activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.moreFragment
        app.until("more screen") { app.mainScreen is MoreFragment }
        app.tapRow(app.activity.getString(R.string.more_settings))
        app.tapRow("Media backup")
        app.until("media backup settings") { (app.mainScreen as? MediaBackupSettingsFragment)?.view != null }
        // Waits for include videos to show checked before any flip, so the flip below starts from
        // a known state.
        app.until("include videos shown on") { app.mainScreen!!.requireView().findViewById<SwitchCompat>(R.id.switchVideos)!!.isChecked }
        first?.let { app.mainScreen!!.requireView().findViewById<SwitchCompat>(it)!! }?.apply {
            val was = isChecked
            performClick()
            val settings = repository().mediaBackupSettingsRepository
            // Maps the flipped switch to the stored setting it writes, the Wi-Fi-only switch to
            // uploadWhileOnCellular; any other id makes the !! throw.
            val stored = mapOf(R.id.switchVideos to settings.includeVideos, R.id.switchWifiOnly to settings.uploadWhileOnCellular)[id]!!
            // Waits until both the switch and the stored flow differ from before, so upload turns
            // on only after the setting is saved.
            app.until("switch flipped and saved") { isChecked != was && runBlocking { stored.first() } != was }
        }
        val upload = app.mainScreen!!.requireView().findViewById<SwitchCompat>(R.id.switchAutoBackup)!!
        upload.performClick()
        app.until("upload on") { upload.isChecked }
        return upload
    }

    private fun uploaded(): Set<String> =
        backupFolder.toFile().list().orEmpty().map { it.substringAfter('_') }.toSet()

    @Test
    fun turningBackupOnUploadsTheDevicesMediaIntoItsBackupFolder() {
        device()
        app.start().signIn()
        turnBackupOn()
        app.until("media uploaded") { uploaded() == setOf("a.jpg", "b.jpg", "c.png", "d.mp4") }
        // The copies staged in the external cache's backup folder must all be gone once the
        // uploads are done.
        app.until("the local copies removed") { File(context.externalCacheDir, "backup").walk().none { it.isFile } }
    }

    @Test
    fun withIncludeVideosOffOnlyTheImagesGoUpAndTurningItOnTheVideoFollows() {
        device()
        app.start().signIn()
        turnBackupOn(first = R.id.switchVideos)
        app.until("images uploaded") { uploaded() == setOf("a.jpg", "b.jpg", "c.png") }
        // Waits for the first backup to end so the worker run below does not overlap it.
        app.until("backup finished") { !repository().isBackupActive() }
        runWorker()
        assertEquals(setOf("a.jpg", "b.jpg", "c.png"), uploaded())
        val videos = app.mainScreen!!.requireView().findViewById<SwitchCompat>(R.id.switchVideos)!!
        videos.performClick()
        app.until("include videos saved") { runBlocking { repository().mediaBackupSettingsRepository.isVideoBackupEnabled().first() } == true }
        runWorker()
        app.until("the video uploaded") { uploaded() == setOf("a.jpg", "b.jpg", "c.png", "d.mp4") }
    }

    /**
     * The entry point is cast to AppComponent to reach its backup repository provider; each call
     * asks the provider again.
     */
    private fun repository() = (EntryPointAccessors.fromApplication(context, ElrovelWorkManagerInitializer.WorkManagerMarker::class.java) as AppComponent)
        .backupRepositoryProvider.get()

    /** The ids of the notifications the worker ran in the foreground with. */
    private val foreground = mutableListOf<Int>()

    /** Runs the backup worker as WorkManager would (made by the app's worker factory); answers the texts its notification showed meanwhile. */
    private fun runWorker(): Set<String> {
        // WorkManager's own worker factory builds the worker with the app's dependencies, as a
        // scheduled run would.
        val factory = (WorkManager.getInstance(context) as WorkManagerImpl).configuration.workerFactory
        val worker = TestListenableWorkerBuilder<BackupWorker>(context).setWorkerFactory(factory)
            .setForegroundUpdater { _, _, info -> foreground += info.notificationId; Futures.immediateVoidFuture() }.build()
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        val shown = mutableSetOf<String>()
        // doWork blocks, so it runs on its own thread while the test thread keeps polling until it
        // ends.
        val run = thread { runBlocking { worker.doWork() } }
        app.until("the worker done") {
            // The notification is sampled at each poll, so only texts showing at a poll are
            // caught.
            notifications.getNotification(BackupWorker.NOTIFICATION_ID)?.let { shown += it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
            !run.isAlive
        }
        return shown
    }

    @Test
    fun theWorkerUploadsOnlyMediaAddedSinceTheLastRun() {
        val media = device()
        app.start().signIn()
        turnBackupOn()
        app.until("media uploaded") { uploaded().size == 4 }
        app.until("backup finished") { !repository().isBackupActive() }
        // Overwriting the uploaded files shows whether the next run uploads them again: a
        // re-upload would replace "kept".
        backupFolder.toFile().listFiles()!!.forEach { it.writeText("kept") }
        media.add("e.jpg", "image/jpeg", byteArrayOf(5))
        media.add("f.jpg", "image/jpeg", byteArrayOf(6))
        // Sets the stub server's slowChunkMillis to 300 so the upload lasts long enough for its
        // progress notification to be sampled.
        StubServer.slowChunkMillis = 300
        val shown = runWorker()
        app.until("e.jpg and f.jpg uploaded") { uploaded() == setOf("a.jpg", "b.jpg", "c.png", "d.mp4", "e.jpg", "f.jpg") }
        assertEquals(listOf("kept", "kept", "kept", "kept"), backupFolder.toFile().listFiles()!!.filter { it.name.substringAfter('_') !in setOf("e.jpg", "f.jpg") }.map { it.readText() })
        // Exactly one foreground request, carrying the worker's own notification id.
        assertEquals(listOf(BackupWorker.NOTIFICATION_ID), foreground)
        // Two new items, so progress reads "1 of 2" while the first of them is going up.
        assertTrue(shown.toString(), "Uploading 1 of 2" in shown)
    }

    @Test
    fun onAMeteredNetworkWithCellularUploadOffNothingUploads() {
        device(metered = true)
        app.start().signIn()
        turnBackupOn()
        // Runs the worker directly too, so an empty folder is not merely a scheduled run not
        // having started yet.
        runWorker()
        assertEquals(emptySet<String>(), uploaded())
    }

    @Test
    fun onAMeteredNetworkWithCellularUploadOnTheMediaUploadsAndTheSwitchStaysOn() {
        device(metered = true)
        app.start().signIn()
        turnBackupOn(first = R.id.switchWifiOnly)
        app.until("media uploaded") { uploaded().size == 4 }
        assertTrue(app.mainScreen!!.requireView().findViewById<SwitchCompat>(R.id.switchWifiOnly)!!.isChecked)
    }

    @Test
    fun turningBackupOnSchedulesTheWorkAndTheAccountsSyncAndTurningItOffCancelsBoth() {
        device()
        app.start().signIn()
        val upload = turnBackupOn()
        // The tag is matched as written; one state per work with that tag, so a single enqueued
        // request is expected.
        val work = { WorkManager.getInstance(context).getWorkInfosByTag("WorkManagerHelper.BACKUP_WORKER_TAG").get().map { it.state } }
        app.until("backup scheduled") { work() == listOf(WorkInfo.State.ENQUEUED) }
        app.until("the first backup done") { uploaded().size == 4 }
        // Account type and authority are read by resource id; single() requires exactly one such
        // account.
        val account = AccountManager.get(context).getAccountsByType(context.getString(2131951645)).single()
        val authority = context.getString(2131952088)
        // Turning backup on must also switch on automatic sync for that account and authority.
        assertTrue(ContentResolver.getSyncAutomatically(account, authority))
        upload.performClick()
        // Turning upload off cancels the same work request rather than removing it, so its state
        // reads CANCELLED.
        app.until("backup cancelled") { work() == listOf(WorkInfo.State.CANCELLED) }
        assertFalse(ContentResolver.getSyncAutomatically(account, authority))
    }

    @Test
    fun theSyncAdapterTheServiceHandsOutBacksUpTheMediaWhenAndroidPerformsTheSync() {
        val media = device()
        // Starts with no media, so the first backup only creates the account and the device
        // folder.
        media.rows.clear()
        app.start().signIn()
        turnBackupOn()
        val accounts = { AccountManager.get(context).getAccountsByType(context.getString(2131951645)) }
        app.until("the first backup made the device's folder") { accounts().isNotEmpty() && backupFolder.toFile().isDirectory }
        app.until("the first backup done") { !repository().isBackupActive() }
        media.add("a.jpg", "image/jpeg", byteArrayOf(1))
        media.add("b.jpg", "image/jpeg", byteArrayOf(2, 2))
        media.add("c.png", "image/png", byteArrayOf(3, 3, 3))
        // Binds the service with the sync adapter action, as the system would, before its adapter
        // is used directly.
        val service = Robolectric.buildService(BackupSyncAdapterService::class.java).create().get()
        service.onBind(Intent("android.content.SyncAdapter"))
        val result = SyncResult()
        val sync = thread { service.syncAdapter.onPerformSync(accounts().single(), Bundle(), context.getString(2131952088), null, result) }
        app.until("the sync done") { !sync.isAlive }
        assertEquals(setOf("a.jpg", "b.jpg", "c.png"), uploaded())
        assertFalse(result.toString(), result.hasError())
        // The three files added after the first backup give three updates in the sync result's
        // stats.
        assertEquals(3L, result.stats.numUpdates)
    }
}

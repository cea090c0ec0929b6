/*
 * Maps many listener, supplier and callback interfaces onto one class that holds a numeric kind
 * and a captured value, so one adapter type can stand in for fragments, the player, analytics and
 * codec selection. Each callback casts value to the type it expects and, where one interface
 * method serves several sites, branches on kind. The constructor chosen fixes both fields, and
 * nothing changes them afterwards.
 */
package app.flow.mapping

import analytics.AnalyticsCallback
import analytics.EventTimeInfo
import analytics.MetricsCollector
import android.os.Bundle
import android.view.Display
import callbacks.RefreshListener
import callbacks.ValueSupplier
import captions.CaptionGroup
import codecs.CodecInfo
import codecs.CodecScorer
import codecs.CodecUtil
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.metadata.Metadata
import com.elrovel.features.favorites.view.FavoritesFragment
import com.elrovel.features.main.view.fragment.MainFragment
import com.elrovel.features.media.media_content.view.MediaContentFragment
import com.elrovel.features.more.computer_backup.view.ComputerBackupFragment
import com.elrovel.features.more.public_links.view.PublicLinksFragment
import com.elrovel.features.scan.view.scan.NewScanFragment
import com.elrovel.features.selectdestination.view.SelectDestinationFragment
import decoding.DecoderStats
import defaults.EmptyValue
import fragments.FragmentResultHandler
import functions.Transform
import items.ItemSource
import items.SourceItem
import java.io.IOException
import loading.LoadData
import loading.LoadInfo
import logging.Logger3 as Logger
import player.PlaybackParams
import player.PlayerCore
import player.PlayerEventListener
import player.PlayerHolder
import player.TrackFormat
import playerutil.ListenerEvent
import playerutil.PlayerLog
import playerutil.PlayerUtil
import results.ResultCallback
import seeking.StreamInfo
import seeking.TargetTimeConverter
import tasks.FailureListener
import tasks.SuccessListener
import video.FrameReleaseHelper

/**
 * Shared callback implementation; [kind] selects the behaviour where one interface
 * method serves several call sites, and [value] holds the captured target.
 */
class CallbackAdapter : Transform, ListenerEvent, SuccessListener, RefreshListener, ValueSupplier,
    TargetTimeConverter, FragmentResultHandler, ResultCallback, FailureListener, CodecScorer {

    /**
     * Selects a branch in onRefresh and invoke; every other method ignores it.
     */
    @JvmField
    val kind: Int

    /**
     * A value of the wrong type throws ClassCastException only when a callback fires, not at
     * construction.
     */
    @JvmField
    val value: Any?

    constructor() {
        kind = 3
        value = EmptyValue.instance
    }

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    /**
     * Only loadData is kept. Kind 18 has no case in invoke, so it falls to the else branch that
     * copies the load's format into the collector.
     */
    constructor(eventTime: EventTimeInfo?, loadInfo: LoadInfo?, loadData: LoadData?, error: IOException?, wasCanceled: Boolean) {
        kind = 18
        value = loadData
    }

    constructor(eventTime: EventTimeInfo?, value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * The time argument is dropped; only value is kept, with kind 17.
     */
    constructor(eventTime: EventTimeInfo?, value: Any?, time: Long) {
        kind = 17
        this.value = value
    }

    /**
     * Both branches fetch the view model and log, differing only in the message, and a non-Boolean
     * result throws on the cast.
     */
    override fun onResult(result: Any?) {
        val isGranted = result as Boolean
        val fragment = value as MainFragment
        val logger = Logger.instance
        logger.log("permission is granted: $isGranted")
        if (isGranted) {
            fragment.getViewModel()
            logger.log("writeStoragePermissionSuccess")
        } else {
            fragment.getViewModel()
            logger.log("writeStoragePermissionDenied")
        }
    }

    /**
     * Returns the input unchanged; the cast of value only checks that it is an ItemSource and
     * throws otherwise.
     */
    override fun apply(input: Any?): Any? {
        val item = input as SourceItem?
        value as ItemSource
        return item
    }

    /**
     * Kinds 0, 2, 14 and 22 each name a fragment, and every other kind is treated as a
     * MediaContentFragment. Some view models get refresh(true), others refresh().
     */
    override fun onRefresh() {
        val target = value
        when (kind) {
            0 -> (target as ComputerBackupFragment).getViewModel().refresh()
            2 -> (target as PublicLinksFragment).getViewModel().refresh(true)
            14 -> (target as FavoritesFragment).getViewModel().refresh()
            22 -> (target as SelectDestinationFragment).getViewModel().refresh(true)
            else -> (target as MediaContentFragment).getViewModel().refresh(true)
        }
    }

    override fun score(candidate: Any?): Int {
        val info = candidate as CodecInfo
        val format = value as TrackFormat
        val formatMimeType = format.mimeType
        val mimeType = info.mimeType
        // Only codecs handling the format's MIME type (or its alternative) that support it score 1.
        return if ((mimeType == formatMimeType || mimeType == CodecUtil.alternativeMimeType(format)) &&
            info.supportsFormat(format, false)
        ) 1 else 0
    }

    /**
     * value must be a two-argument function, and the arguments go to it as key then bundle, the
     * reverse of this method's order.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onFragmentResult(bundle: Bundle?, key: String?) {
        (value as (String?, Bundle?) -> Any?).invoke(key, bundle)
    }

    fun onDisplayChanged(display: Display?) {
        val helper = value as FrameReleaseHelper
        if (display != null) {
            // For a 60 Hz display, 1e9 / 60 gives 16,666,666 ns per vsync. The offset is 80% of
            // that, 16,666,666 * 80 / 100 = 13,333,332 ns, and multiplying before dividing keeps
            // the integer rounding small.
            helper.vsyncDurationNs = (1E09 / display.refreshRate).toLong()
            helper.vsyncOffsetNs = helper.vsyncDurationNs * 80L / 100L
        } else {
            PlayerLog.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Without a display, both fields get the same fixed value in place of a measured one.
            helper.vsyncDurationNs = -9223372036854775807L
            helper.vsyncOffsetNs = -9223372036854775807L
        }
    }

    override fun toTargetTime(timeUs: Long): Long {
        val info = value as StreamInfo
        // Converts microseconds to a sample index: 2,500,000 µs at 44,100 Hz gives 110,250, which
        // is passed to PlayerUtil.clamp with bounds 0 and totalSamples - 1.
        return PlayerUtil.clamp(timeUs * info.sampleRate / 1000000L, 0L, info.totalSamples - 1L)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        (value as (Any?) -> Any?).invoke(result)
    }

    override fun get(): Any? {
        return (value as PlayerCore).providedValue
    }

    /**
     * kind picks which listener method receives the captured value. Kind 11 reads playback params
     * from the holder's state at dispatch time rather than from a value captured earlier.
     */
    override fun invoke(event: Any?) {
        when (kind) {
            8 -> (event as PlayerEventListener).onPlaybackParamsChanged(value as PlaybackParams)
            9 -> (event as PlayerEventListener).onCues(value as List<*>)
            10 -> (event as PlayerEventListener).onCaptionGroup(value as CaptionGroup)
            11 -> (event as PlayerEventListener).onPlaybackParamsChanged((value as PlayerHolder).state.playbackParams)
            12 -> (event as PlayerEventListener).onMetadata(value as Metadata)
            15 -> (event as MetricsCollector).pendingError = value as PlaybackException
            16 -> {
                val collector = event as MetricsCollector
                val stats = value as DecoderStats
                // Adds this decoder's counts onto the collector's running totals, so repeated
                // events accumulate.
                collector.droppedFrames = collector.droppedFrames + stats.droppedBuffers
                collector.playedFrames += stats.renderedBuffers
            }
            17 -> {
                event as AnalyticsCallback
            }
            else -> {
                val collector = event as MetricsCollector
                collector.pendingFormat = (value as LoadData).format
            }
        }
    }

    /**
     * The exception is ignored; every failure is reported to the scan view model the same way.
     */
    override fun onFailure(exception: Exception?) {
        (value as NewScanFragment).getScanViewModel().onScanFailed()
    }
}

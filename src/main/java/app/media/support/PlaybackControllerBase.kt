/*
 * Supplies shared behaviour to subclasses that each use one meaning of host: an
 * EllipsizingTextView for line fitting, a HashMap cache, an ArrayDeque pool capped at 20, an X_2
 * for transition checks, or an H0_2 passed to timeline.n. Methods cast host, and the playback ones
 * also cast this to A_2, so a subclass may call only those matching its constructor and type. The
 * seek methods inspect the timeline and window flags, pick a target index and position, and finish
 * by calling the abstract l.
 */
package app.media.support

import U2.F_2
import android.text.Layout
import android.text.StaticLayout
import androidx.fragment.app.SpecialEffectsController.Operation.State
import b2.A_2
import b2.H0_2
import b2.t0_2
import com.elrovel.common.view.utils.EllipsizingTextView
import java.util.ArrayDeque
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min
import o0.X_2
import app.extensions.s6_2

abstract class PlaybackControllerBase : t0_2 {

    @JvmField
    val host: Any

    constructor(host: Any) {
        this.host = host
    }

    /**
     * Kind 1 gives the H0_2 that the window queries and seekToClamped need, kind 5 the recycle
     * pool, and any other value a HashMap for getOrCompute.
     */
    constructor(kind: Int) {
        host = when (kind) {
            1 -> H0_2()
            5 -> ArrayDeque<t1.i>(20)
            else -> HashMap<Any?, Any?>()
        }
    }

    constructor(operation: X_2) {
        host = operation
    }

    abstract fun a(key: Any?): Any?

    abstract fun b(sourceText: CharSequence): CharSequence

    open fun buildLayout(sourceText: CharSequence?): StaticLayout {
        // A null text is laid out as the empty string. The width subtracts horizontal padding from
        // the measured width, so it depends on the view having been measured.
        val size = sourceText?.length ?: 0

        val safeSourceText = sourceText ?: ""

        val etv = host as EllipsizingTextView

        return StaticLayout.Builder.obtain(
            safeSourceText,
            0,
            size,
            etv.paint,
            etv.measuredWidth - etv.paddingLeft - etv.paddingRight
        ).setLineSpacing(
            etv.spacingAdd, etv.spacingMultiplier
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setIncludePad(false).build()
    }

    abstract fun l(mediaItemIndex: Int, positionMs: Long, isRepeatingCurrentItem: Boolean)

    // Returns the cached value for the key, computing and storing it on first use
    open fun getOrCompute(key: Any?): Any? {
        val map = host as HashMap<Any?, Any?>
        // a(key) runs inside the lock, so concurrent callers for one key compute it once.
        // containsKey rather than a null check means a null result is cached too; if a throws,
        // nothing is stored.
        synchronized(map) {
            if (!map.containsKey(key)) {
                val value = a(key)
                map[key] = value
                return value
            }

            return map[key]
        }
    }

    open fun isRendererEnabled(trackType: Int): Boolean {
        // V() is called before reading fields of the A_2, here and in the seek methods; a
        // trackType outside the range of L.e.a throws.
        val player = this as A_2
        player.V()
        return player.L.e.a[trackType]
    }

    /**
     * These three queries return false when timeline.q() is true, otherwise reading u, a() or t
     * from what n gives for index v() with the shared host H0_2.
     */
    open fun isCurrentWindowDynamic(): Boolean {
        val player = this as A_2
        val timeline = player.z()
        return !timeline.q() &&
            timeline.n(player.v(), host as H0_2, 0L).u
    }

    open fun isCurrentWindowLive(): Boolean {
        val player = this as A_2
        val timeline = player.z()
        return !timeline.q() &&
            timeline.n(player.v(), host as H0_2, 0L).a()
    }

    open fun isCurrentWindowSeekable(): Boolean {
        val player = this as A_2
        val timeline = player.z()
        return !timeline.q() &&
            timeline.n(player.v(), host as H0_2, 0L).t
    }

    open fun fitsMaxLines(text: CharSequence?): Boolean {
        val layout = buildLayout(text)
        val totalLines = layout.lineCount

        val etv = host as EllipsizingTextView
        var maxLines = etv.maxLinesLimit

        // Int.MAX_VALUE means no explicit limit, so one is derived from the height: with height
        // 200, compound paddings 20 and 20 and line height 40, maxLines is 160 / 40 = 4, and text
        // laid out in 5 lines does not fit.
        if (maxLines == Int.MAX_VALUE) {
            val emptyLayout = buildLayout("")
            val lineHeight = emptyLayout.getLineBottom(0)
            maxLines = (etv.height - etv.compoundPaddingTop - etv.compoundPaddingBottom) / lineHeight
            if (maxLines == -1) maxLines = 1
        }

        return totalLines <= maxLines
    }

    open fun shouldSkipTransition(): Boolean {
        val operation = host as X_2
        val view = operation.c.U
        val viewState = if (view != null) s6_2.a(view) else null
        val finalState = operation.a

        // True when the view already has the final state or neither is VISIBLE: GONE to INVISIBLE
        // is skipped, GONE to VISIBLE is not. A null view counts as not VISIBLE.
        return viewState == finalState ||
            (viewState != State.VISIBLE && finalState != State.VISIBLE)
    }

    open fun recycle(item: t1.i) {
        val queue = host as ArrayDeque<t1.i>
        // Items offered while the pool holds 20 are dropped.
        if (queue.size < 20) {
            queue.offer(item)
        }
    }

    open fun seekToPrevious() {
        val player = this as A_2
        val timeline = player.z()
        if (timeline.q() || player.E()) return

        // Repeat mode 1 is passed to e as 0; the same index is computed again below for the seek.
        val adjacentWindowIndex = player.z().let { timeline ->
            if (timeline.q()) return@let -1

            val currentMediaItemIndex = player.v()
            player.V()
            var repeatMode = player.D
            if (repeatMode == 1) repeatMode = 0

            player.V()
            val shuffleModeEnabled = player.E
            return@let timeline.e(currentMediaItemIndex, repeatMode, shuffleModeEnabled)
        }
        if (adjacentWindowIndex != -1) {
            val targetWindowIndex = player.z().let { timeline ->
                if (timeline.q()) return@let -1

                val currentMediaItemIndex = player.v()
                player.V()
                val repeatMode = if (player.D == 1) 0 else player.D
                player.V()
                val shuffleModeEnabled = player.E
                return@let timeline.e(currentMediaItemIndex, repeatMode, shuffleModeEnabled)
            }
            // Landing on the current index passes true as isRepeatingCurrentItem, another index
            // false; both use the -9223372036854775807L sentinel as position.
            if (targetWindowIndex != -1) {
                if (targetWindowIndex == player.v()) {
                    l(player.v(), -9223372036854775807L, true)
                } else {
                    l(targetWindowIndex, -9223372036854775807L, false)
                }
            }
            return
        }

        // Without an index from e, a seek happens only in a window that is both live and dynamic.
        if (isCurrentWindowLive() && isCurrentWindowDynamic()) {
            l(player.v(), -9223372036854775807L, false)
        }
    }

    open fun seekToClamped(mediaItemIndex: Int, positionMs: Long) {
        val player = this as A_2
        // Clamped to zero and the upper bound: with x() = 10000 and bound 35000, positionMs =
        // 30000 seeks to 35000 and positionMs = -15000 seeks to 0. A bound equal to the sentinel
        // applies no upper limit.
        val targetPositionMs = player.x() + positionMs

        player.V()
        // When E() is true the bound comes from the period data in f0, otherwise from field z of
        // the current window; an empty timeline per q() leaves the sentinel.
        val maxPositionMs = if (player.E()) {
            val period = player.n
            val periodId = player.f0.b
            val timeline = player.f0.a
            timeline.h(periodId.a, period)
            F_2.M(period.a(periodId.b, periodId.c))
        } else {
            val timeline = player.z()
            if (timeline.q()) {
                -9223372036854775807L
            } else {
                F_2.M(timeline.n(player.v(), host as H0_2, 0L).z)
            }
        }

        val seekPositionMs = if (maxPositionMs != -9223372036854775807L) {
            min(targetPositionMs, maxPositionMs)
        } else {
            targetPositionMs
        }

        val clampedPositionMs = max(seekPositionMs, 0L)
        l(player.v(), clampedPositionMs, false)
    }

    open fun seekToNext() {
        val player = this as A_2
        val timeline = player.z()
        if (timeline.q() || player.E()) return

        val adjacentWindowIndex = player.z().let { timeline ->
            if (timeline.q()) return@let -1

            val currentMediaItemIndex = player.v()
            player.V()
            val mode = player.D
            val repeatMode = if (mode == 1) 0 else mode
            player.V()
            val shuffleModeEnabled = player.E
            return@let timeline.l(currentMediaItemIndex, repeatMode, shuffleModeEnabled)
        }

        // In a live window that is not seekable, the index from timeline.l is used whenever it
        // exists, whatever x() is.
        if (isCurrentWindowLive() && !isCurrentWindowSeekable()) {
            if (adjacentWindowIndex != -1) {
                val targetWindowIndex = player.z().let { timeline ->
                    if (timeline.q()) return@let -1

                    val currentMediaItemIndex = player.v()
                    player.V()
                    val mode = player.D
                    val repeatMode = if (mode == 1) 0 else mode
                    player.V()
                    val shuffleModeEnabled = player.E
                    return@let timeline.l(currentMediaItemIndex, repeatMode, shuffleModeEnabled)
                }
                if (targetWindowIndex != -1) {
                    if (
                        targetWindowIndex == player.v()
                    ) {
                        l(player.v(), -9223372036854775807L, true)
                    } else {
                        l(targetWindowIndex, -9223372036854775807L, false)
                    }
                }
            }
        } else {
            if (adjacentWindowIndex != -1) {
                val currentPositionMs = player.x()
                player.V()
                // Otherwise the index is used only while x() is at most 3000: at x() = 2000 with
                // current item 4 and index 3 it seeks to item 3, but at x() = 5000, or with no
                // index, it restarts the current item at 0.
                if (currentPositionMs <= 3000L) {
                    val targetWindowIndex = player.z().let { timeline ->
                        if (timeline.q()) return@let -1

                        val currentMediaItemIndex = player.v()
                        player.V()
                        val mode = player.D
                        val repeatMode = if (mode == 1) 0 else mode
                        player.V()
                        val shuffleModeEnabled = player.E
                        return@let timeline.l(currentMediaItemIndex, repeatMode, shuffleModeEnabled)
                    }
                    if (targetWindowIndex == -1) {
                        return
                    }
                    if (
                        targetWindowIndex == player.v()
                    ) {
                        l(player.v(), -9223372036854775807L, true)
                        return
                    }
                    l(targetWindowIndex, -9223372036854775807L, false)
                    return
                }
            }
            l(player.v(), 0L, false)
        }
    }

}

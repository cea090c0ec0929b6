/*
 * Gathers several callbacks in one class whose `kind` value decides which object j builds, plus
 * static helpers. lookupSuffix binary-searches a newline-separated byte list of suffix rules for
 * the rule that matches a domain's labels. isNotClassFile filters paths by extension.
 * tabIndicatorBounds computes the rectangle a tab indicator covers, and setIndicatorBounds passes
 * the rectangles of the selected and previous tabs through y3.a_2.c to set a drawable's left and
 * right edges. The instance overrides build a SQLite open helper from a config object, obtain a
 * Mac, pick a codec adapter by SDK level, or return fixed values.
 */
package app.codec

import C0.e_2
import F2.N
import H0.d_2
import N3.l_2
import S8.w_2
import app.concurrent.StringFormatter
import app.media.support.MediaSupportComponent
import platform.optionalmodule.OptionalModuleUtils
import app.network.MediaTypeResolver
import app.network.NetworkLogger
import app.network.TimeConverter
import app.tabs.TabContentView
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.PowerManager
import android.view.View
import b2.s_2
import com.google.android.material.tabs.TabLayout
import java.nio.charset.StandardCharsets
import java.security.Provider
import javax.crypto.Mac
import okhttp3.internal.publicsuffix.PublicSuffixDatabase
import u2.h_2
import u4.g_2
import w4.b_2
import w4.p_2
import z1.m_2

/**
 * kind is read only by j, where 2 selects H4.a_2(0) and every other value selects F4.b_2.
 */
class MediaComponentFactory(@JvmField val kind: Int) :
    b_2, N, H0.c_2, N1.c_2, i2.c_2, h_2, g_2, m_2 {

    /**
     * Delegates with kind 10, so j on an instance built from a Context takes the F4.b_2 branch.
     */
    constructor(context: Context) : this(10) {
        val systemService =
            context.applicationContext.getSystemService("power") as PowerManager?
    }

    companion object {

        /**
         * Binary search over the newline-separated suffix list for the labels starting
         * at [labelIndex]; returns the matching rule or null.
         */
        @JvmStatic
        fun lookupSuffix(
            publicSuffixListBytes: ByteArray,
            domainLabelBytes: Array<ByteArray>,
            labelIndex: Int,
        ): String? {
            val publicSuffixDatabase = PublicSuffixDatabase.e
            // low and high are byte offsets into the list, not line numbers, and each probe snaps
            // to the start of the line containing mid. Every line, including the last, must end in
            // '\n', or the forward scan below runs past the array.
            var low = 0
            var high = publicSuffixListBytes.size

            while (low < high) {
                var mid = (low + high) / 2
                // Walks back to the previous newline. If there is none, mid reaches -1, so after
                // the increment the first line starts at offset 0 without a leading newline.
                while (mid > -1 && publicSuffixListBytes[mid] != '\n'.code.toByte()) {
                    mid--
                }
                mid++

                var end = 1
                while (publicSuffixListBytes[mid + end] != '\n'.code.toByte()) {
                    end++
                }
                // Equals end. For example, for the line "co.uk" starting at offset 10, end stops
                // at 5 and the rule occupies offsets 10 to 14.
                val publicSuffixLength = mid + end - mid
                var currentLabelIndex = labelIndex
                var currentLabel = 0
                var index = 0
                var compareResult: Int
                // Set when a label boundary is crossed; the next domain byte compared is '.' (46).
                var expectDot = false

                // Compares the domain, read as its labels joined by dots, with the rule byte by
                // byte as unsigned values. Example: for labels ["co","uk"] against "co.uk", c and
                // o match; the label ends, so expectDot is set and currentLabel becomes -1. The
                // dot then matches and the increment brings currentLabel back to 0. Finally u and
                // k match and index reaches 5, the rule length.
                while (true) {
                    val domainByte: Int
                    if (expectDot) {
                        expectDot = false
                        domainByte = 46
                    } else {
                        val utilBytes = StringFormatter.a
                        domainByte =
                            domainLabelBytes[currentLabelIndex][currentLabel].toInt() and 0xFF
                    }
                    val rawRule = publicSuffixListBytes[mid + index].toInt() and 0xFF
                    compareResult = domainByte - rawRule

                    if (compareResult != 0) {
                        break
                    }

                    index++
                    currentLabel++

                    if (index == publicSuffixLength) {
                        break
                    }

                    // Still inside the current label, so comparison continues.
                    if (domainLabelBytes[currentLabelIndex].size != currentLabel) continue

                    // The domain ran out before the rule did; compareResult is 0 and the length
                    // check below decides the order.
                    if (currentLabelIndex == domainLabelBytes.size - 1) break

                    expectDot = true
                    currentLabelIndex++
                    currentLabel = -1
                }

                if (compareResult >= 0) {
                    // A positive difference means the domain sorts after this rule, so the search
                    // continues past the rule's newline.
                    if (compareResult > 0) {
                        low = mid + end + 1
                        continue
                    }
                    // After an equal prefix, compares publicSuffixBytesLeft remaining rule bytes
                    // with labelCount remaining domain bytes: the rest of the current label plus
                    // every later label, with dots not counted. In the co.uk example both are 0,
                    // so the rule is returned. For rule "co" against ["co","uk"], labelCount is 2,
                    // so the domain sorts later and low moves on.
                    val publicSuffixBytesLeft = publicSuffixLength - index
                    var labelCount = domainLabelBytes[currentLabelIndex].size - currentLabel
                    for (currentIndex in currentLabelIndex + 1 until domainLabelBytes.size) {
                        labelCount += domainLabelBytes[currentIndex].size
                    }
                    if (labelCount >= publicSuffixBytesLeft) {
                        if (labelCount <= publicSuffixBytesLeft) {
                            val publicSuffix = String(
                                bytes = publicSuffixListBytes,
                                offset = mid,
                                length = publicSuffixLength,
                                charset = StandardCharsets.UTF_8
                            )
                            return publicSuffix
                        }
                        low = mid + end + 1
                        continue
                    }
                }
                // Reached when the domain byte is smaller, or when the domain ran out while rule
                // bytes remained; the upper bound moves to just before this line's start.
                high = mid - 1
            }

            // Reached once the range is empty without an exact match.
            return null
        }

        @JvmStatic
        fun isNotClassFile(path: w_2): Boolean {
            val rootPath = okio.internal.a_2.e
            // The comparison ignores case, so "A.CLASS" is rejected as well as ".class"; the
            // string comes from path.b().
            return !path.b().endsWith(".class", true)
        }

        @JvmStatic
        fun tabIndicatorBounds(tabLayout: TabLayout, tabView: View?): android.graphics.RectF {
            // A null tab yields an empty rectangle at the origin, which setIndicatorBounds then
            // uses like any other rectangle.
            if (tabView == null) {
                return android.graphics.RectF()
            }
            // When tabLayout.Q is set, or the view is not a TabContentView, the indicator spans
            // the whole view frame.
            if (tabLayout.Q || tabView !is TabContentView) {
                return android.graphics.RectF(
                    tabView.getLeft().toFloat(),
                    tabView.top.toFloat(),
                    tabView.right.toFloat(),
                    tabView.bottom.toFloat()
                )
            }
            val contentWidth = tabView.contentWidth
            val contentHeight = tabView.contentHeight
            // Raises the content width to at least the value l_2.e returns for the context and 24,
            // truncated to Int; the height is not adjusted.
            val target24DpInPx =
                l_2.e(tabView.context, 24).toInt()
            val adjustedContentWidth =
                if (contentWidth < target24DpInPx) target24DpInPx else contentWidth
            val tabContentCenterX = (tabView.getLeft() + tabView.getRight()) / 2
            val tabContentCenterY = (tabView.top + tabView.bottom) / 2
            // Centers the rectangle on the view. For example, left 100, right 300, contentWidth 40
            // and a minimum of 60 give centerX 200 and horizontal bounds 170 to 230. Integer
            // halving drops an odd pixel.
            val rectF = android.graphics.RectF(
                (tabContentCenterX - adjustedContentWidth / 2).toFloat(),
                (tabContentCenterY - contentHeight / 2).toFloat(),
                (adjustedContentWidth / 2 + tabContentCenterX).toFloat(),
                (contentHeight / 2 + tabContentCenterY).toFloat()
            )
            return rectF
        }
    }

    override fun a(info: Bitmap, size: t1.a_2) {}

    /**
     * Copies five fields of info into the androidx.sqlite framework helper in the order context,
     * name, e_2, a, b. The fields d, e and c are cast to String?, e_2? and Context?, so a value of
     * another type fails with ClassCastException, while null passes through.
     */
    override fun b(info: H0.b_2): d_2 {
        val name = info.d as String?
        val driver = info.e as e_2?
        val factory = info.c as Context?
        val useNoBackupDirectory = info.a
        val allowDataLossOnRecovery = info.b

        return androidx.sqlite.db.framework.c_2(
            factory,
            name,
            driver,
            useNoBackupDirectory,
            allowDataLossOnRecovery
        )
    }

    /**
     * Without a provider, Mac.getInstance takes the first registered provider that supports the
     * algorithm; with one, only that provider is asked. Either call throws
     * NoSuchAlgorithmException when the algorithm is unavailable.
     */
    override fun c(algorithm: String?, provider: Provider?): Any {
        if (provider == null) {
            return Mac.getInstance(algorithm)
        }
        return Mac.getInstance(algorithm, provider)
    }

    override fun d(
        track: h1.d_2,
        index: f2.e_2,
        index2: Int
    ): Int {
        // Sets field n of the passed object to 4 and returns -4, whatever track and index2 hold.
        index.n = 4

        return -4
    }

    override fun e(byte: Any?) {}

    /**
     * Returns its argument unchanged.
     */
    override fun f(data: Long): Long {
        return data
    }

    override fun g(): Boolean {
        return true
    }

    /**
     * On API 31 and up, logs the track type resolved from info.c.x. It then gives a fresh h1.d_2
     * two s_2 objects, built from that track type with 2 and 3, and lets it create the adapter.
     * Every lower level, including 23 to 30, which pass the outer check, goes to Z2.e_2 instead.
     */
    override fun h(info: u2.g_2): u2.i {
        val sdkInt = TimeConverter.sdkInt
        // The asynchronous adapter is only used from API level 31 on.
        if (sdkInt >= 23) {
            if (sdkInt >= 31) {
                val mimeType = info.c.x
                val trackType = MediaTypeResolver.trackType(mimeType)
                NetworkLogger.log(
                    "DMCodecAdapterFactory",
                    "Creating an asynchronous MediaCodec adapter for track type " + TimeConverter.trackTypeName(
                        trackType
                    )
                )

                val queueingProxy = s_2(trackType, 2)
                val thread = s_2(trackType, 3)
                val synchronousMediaCodecAdapter = h1.d_2()

                synchronousMediaCodecAdapter.e = queueingProxy
                synchronousMediaCodecAdapter.n = thread

                return synchronousMediaCodecAdapter.h(info)
            }
        }

        return Z2.e_2().h(info)
    }

    override fun i() {}

    /**
     * Kind 2 queries MediaSupportComponent through b and returns H4.a_2(0). Any other kind builds
     * F4.b_2 from the OptionalModuleUtils service obtained through c.
     */
    override fun j(serviceProvider: p_2): Any? {
        when (kind) {
            2 -> {
                val supportServices = serviceProvider.b(MediaSupportComponent::class.java)
                return H4.a_2(0)
            }
            else -> {
                val optionalModuleServices = serviceProvider.c(OptionalModuleUtils::class.java)
                return F4.b_2(optionalModuleServices)
            }
        }
    }

    override fun k(index: Long): Int {
        return 0
    }

    override fun l() {}

    fun setIndicatorBounds(
        tabLayout: TabLayout,
        selectedTab: View?,
        previousSelectedTab: View?,
        indicatorAnimationProgress: Float,
        drawable: Drawable
    ) {
        // Either rectangle can be empty when its view is null. y3.a_2.c receives each matching
        // edge of the current and previous rectangle, truncated to Int, together with the
        // progress. Only left and right change; the drawable keeps its current top and bottom.
        val currentBounds = tabIndicatorBounds(tabLayout, selectedTab)
        val previousSelectedTabIndicatorBounds =
            tabIndicatorBounds(tabLayout, previousSelectedTab)
        val interpolatedLeft = y3.a_2.c(
            currentBounds.left.toInt(),
            indicatorAnimationProgress,
            previousSelectedTabIndicatorBounds.left.toInt()
        )
        val interpolatedRight = y3.a_2.c(
            currentBounds.right.toInt(),
            indicatorAnimationProgress,
            previousSelectedTabIndicatorBounds.right.toInt()
        )
        drawable.setBounds(
            interpolatedLeft,
            drawable.bounds.top,
            interpolatedRight,
            drawable.bounds.bottom
        )
    }
}

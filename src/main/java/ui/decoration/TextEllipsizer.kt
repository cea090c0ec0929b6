/*
 * Shortens text to fit the view's maximum line count. It first cuts a rough number of characters
 * past where the last allowed line ends, then drops whole words at the cut until fitsMaxLines
 * accepts the result with an ellipsis character. Spans from a Spanned input are copied onto the
 * kept pieces.
 */
package ui.decoration

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import com.elrovel.common.view.utils.EllipsizingTextView

// Ellipsizes at the end (mode 0), in the middle (mode 1) or at the start (any other mode)
class TextEllipsizer(
    val textView: EllipsizingTextView,
    val ellipsizeMode: Int
) : EllipsizingTextView.Ellipsizer(textView) {

    override fun ellipsize(input: CharSequence?): CharSequence? {
        if (input == null) return null
        return when (ellipsizeMode) {
            0 -> {
                // lineEnd is the offset where the last allowed line ends in the working layout,
                // and the characters after it are the first estimate of what to remove.
                val lineEnd = createWorkingLayout(input).getLineEnd(textView.maxLineCount - 1)
                val srcTextLength = input.length
                val charsDeleteCount = srcTextLength - lineEnd
                // At least one character is always cut, so length 50 with lineEnd 50 still gives a
                // delta of 1 and keeps 49 characters.
                val delta = Math.max(charsDeleteCount, 1)
                var text = TextUtils.substring(
                    input,
                    0,
                    srcTextLength - delta
                ).trim { it <= ' ' }
                // stripped loses the first match of endPunctuationPattern before the ellipsis is
                // added, while text stays unstripped so that later word cuts start from it.
                var stripped = textView.endPunctuationPattern!!.matcher(text).replaceFirst("")
                while (!fitsMaxLines(stripped + "\u2026")) {
                    val spacePos = text.lastIndexOf(' ')
                    // With no space left the loop stops, even if the text still does not fit.
                    if (spacePos == -1) break

                    text = text.substring(0, spacePos).trim { it <= ' ' }
                    stripped = textView.endPunctuationPattern!!.matcher(text).replaceFirst("")
                }
                val ellipsized = stripped + "\u2026"
                val builder = SpannableStringBuilder(ellipsized)
                if (input is Spanned) {
                    TextUtils.copySpansFrom(input, 0, ellipsized.length, null, builder, 0)
                }
                builder
            }
            1 -> {
                val lineEnd = createWorkingLayout(input).getLineEnd(textView.maxLineCount - 1)
                val srcTextLength = input.length
                val charsDeleteCount = srcTextLength - lineEnd
                // Half of the excess is cut from each side of the midpoint, with one added before
                // halving when lineEnd is odd. Length 101 with lineEnd 80 gives a delta of 10,
                // keeping 0..40 and 60..101.
                val delta =
                    (Math.max(charsDeleteCount, 1) + lineEnd % 2) / 2

                val halfLength = srcTextLength / 2
                var s1 = TextUtils.substring(
                    input,
                    0,
                    halfLength - delta
                ).trim { it <= ' ' }
                var s2 = TextUtils.substring(
                    input,
                    halfLength + delta,
                    srcTextLength
                ).trim { it <= ' ' }
                var spacePos: Int
                // Each pass drops the head's last word and the tail's first word together, and it
                // stops once either side has no space.
                while (!fitsMaxLines(s1 + "\u2026" + s2)) {
                    spacePos = s1.lastIndexOf(' ')
                    val spacePos2 = s2.indexOf(' ')
                    if (spacePos == -1 || spacePos2 == -1) break

                    s1 = s1.substring(0, spacePos).trim { it <= ' ' }
                    s2 = s2.substring(spacePos2, s2.length).trim { it <= ' ' }
                }
                val t1 = SpannableStringBuilder(s1)
                val t2 = SpannableStringBuilder(s2)
                if (input is Spanned) {
                    TextUtils.copySpansFrom(input, 0, s1.length, null, t1, 0)
                    // The tail's spans come from the end of input, over a range as long as s2.
                    TextUtils.copySpansFrom(input, srcTextLength - s2.length, srcTextLength, null, t2, 0)
                }
                TextUtils.concat(t1, "\u2026", t2)
            }
            else -> {
                val lineEnd = createWorkingLayout(input).getLineEnd(textView.maxLineCount - 1)
                val srcTextLength = input.length
                val charsDeleteCount = srcTextLength - lineEnd
                val delta = Math.max(charsDeleteCount, 1)
                // Here delta characters are cut from the front instead, so length 60 with lineEnd
                // 45 keeps offsets 15..60.
                var text = TextUtils.substring(input, delta, srcTextLength).trim { it <= ' ' }
                while (!fitsMaxLines("\u2026" + text)) {
                    val spacePos = text.indexOf(' ')
                    if (spacePos == -1) break

                    text = text.substring(spacePos, text.length)
                        .trim { it <= ' ' }
                }
                val ellipsized = "\u2026" + text
                val builder = SpannableStringBuilder(ellipsized)
                if (input is Spanned) {
                    TextUtils.copySpansFrom(input, srcTextLength - ellipsized.length, srcTextLength, null, builder, 0)
                }
                builder
            }
        }
    }
}

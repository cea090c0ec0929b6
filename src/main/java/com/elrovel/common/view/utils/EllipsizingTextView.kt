package com.elrovel.common.view.utils

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ui.decoration.TextEllipsizer
import java.util.regex.Pattern

/**
 * A TextView that cuts its text at word boundaries to fit maxLines and marks the cut with an
 * ellipsis (at the end by default; see [TextEllipsizer] for the modes).
 */
class EllipsizingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Punctuation and spaces stripped before the ellipsis is appended. */
    var endPunctuationPattern: Pattern? = Pattern.compile("[.,\u2026;:\\s]*$", Pattern.DOTALL)

    /** maxLines as set on the view; Int.MAX_VALUE when unset. */
    val maxLinesLimit: Int get() = maxLines

    /** The number of lines the text is cut to. */
    val maxLineCount: Int
        get() = if (maxLines == Int.MAX_VALUE) {
            val lineHeight = lineHeight.coerceAtLeast(1)
            ((height - compoundPaddingTop - compoundPaddingBottom) / lineHeight).coerceAtLeast(1)
        } else {
            maxLines
        }

    var ellipsizer: Ellipsizer = TextEllipsizer(this, 0)

    private var fullText: CharSequence? = null
    private var programmaticChange = false

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!programmaticChange) fullText = text
        super.setText(text, type)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val source = fullText ?: return
        if (width <= 0 || ellipsizer.fitsMaxLines(source)) return
        val shortened = ellipsizer.ellipsize(source)
        if (shortened != null && shortened.toString() != text.toString()) {
            programmaticChange = true
            try {
                setText(shortened)
            } finally {
                programmaticChange = false
            }
        }
    }

    /** Shortens a text to the lines of [textView]. */
    abstract class Ellipsizer(private val textView: EllipsizingTextView) {
        abstract fun ellipsize(input: CharSequence?): CharSequence?

        /** Lays the text out at the view's inner width. */
        fun createWorkingLayout(text: CharSequence): StaticLayout =
            StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                textView.paint,
                (textView.width - textView.compoundPaddingLeft - textView.compoundPaddingRight).coerceAtLeast(0),
            ).setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(false)
                .build()

        fun fitsMaxLines(text: CharSequence): Boolean =
            createWorkingLayout(text).lineCount <= textView.maxLineCount
    }
}

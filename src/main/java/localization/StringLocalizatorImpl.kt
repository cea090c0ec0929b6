package localization

import android.content.Context
import androidx.annotation.StringRes

/**
 * Reads the strings from the resources of the given context. Without arguments the string is
 * returned as stored; with arguments it is formatted with them.
 */
class StringLocalizatorImpl(override val context: Context) : StringLocalizator {

    override fun getString(@StringRes id: Int, vararg args: Any?): String =
        if (args.isEmpty()) context.getString(id) else context.getString(id, *args)

    override fun getText(@StringRes id: Int): CharSequence = context.getText(id)
}

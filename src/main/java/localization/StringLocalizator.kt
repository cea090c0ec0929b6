package localization

import android.content.Context
import androidx.annotation.StringRes

/**
 * Looks up the app's localized strings by resource id.
 */
interface StringLocalizator {
    val context: Context

    fun getString(@StringRes id: Int, vararg args: Any?): String

    fun getText(@StringRes id: Int): CharSequence
}

package ui.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import timber.log.Timber

/**
 * Base of the app's dialogs; logs when each dialog is created and destroyed.
 */
abstract class LoggingFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("$this onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("$this onDestroy")
    }
}

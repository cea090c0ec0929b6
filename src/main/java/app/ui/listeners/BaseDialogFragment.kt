package app.ui.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elrovel.R
import ui.base.LoggingFragment

/**
 * Base of the progress dialogs (download, upload). layoutKind 1 inflates dialog_upload; any other
 * value leaves the view to the subclass's own onCreateView.
 */
open class BaseDialogFragment(private val layoutKind: Int = 0) : LoggingFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = when (layoutKind) {
        1 -> inflater.inflate(R.layout.dialog_upload, container, false)
        else -> super.onCreateView(inflater, container, savedInstanceState)
    }
}

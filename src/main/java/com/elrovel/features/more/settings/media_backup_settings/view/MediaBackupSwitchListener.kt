/*
 * Forwards a settings switch's checked change to the view model handler picked by the index given
 * at construction.
 */
package com.elrovel.features.more.settings.media_backup_settings.view

import android.widget.CompoundButton

// switchId selects which backup setting the switch controls
class MediaBackupSwitchListener(
    private val fragment: MediaBackupSettingsFragment,
    private val switchId: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (switchId) {
            // Any id other than 0, 1 or 2 falls through to the include-videos handler.
            0 -> fragment.viewModel.onMediaUploadChanged(isChecked)
            1 -> fragment.viewModel.onNewMediaChanged(isChecked)
            2 -> fragment.viewModel.onUploadWhenCellularChanged(isChecked)
            else -> fragment.viewModel.onIncludeVideosChanged(isChecked)
        }
    }
}

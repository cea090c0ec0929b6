package progress

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app-wide progress flag: true while a screen's long operation runs. One instance is shared
 * by the view models that set it and MainActivity, which shows the progress bar.
 */
typealias GlobalProgress = MutableStateFlow<Boolean>

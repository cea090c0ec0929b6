package flows

import errors.ErrorCause
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** An Int a paging source publishes to its screen (total row count, initial index). */
typealias ValueFlow = MutableStateFlow<Int>

/** The error of the last page load; null clears it. */
typealias ErrorFlow = MutableSharedFlow<ErrorCause?>

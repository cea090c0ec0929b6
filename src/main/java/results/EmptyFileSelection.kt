package results

import errors.ErrorCause

/**
 * The call did not reach the server (no connection, I/O failure).
 */
data object EmptyFileSelection : ErrorCause()

package app.auth

/**
 * Sign-in result when the account that just signed in is not the one stored on the device; the
 * new user is not saved.
 */
object AuthUserMismatch

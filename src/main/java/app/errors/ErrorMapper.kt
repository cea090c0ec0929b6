package app.errors

/**
 * Stands where the build had an analytics client for the sign-in screen; the app sends no
 * analytics, so it holds only the kind it was created with.
 */
class ErrorMapper(val kind: Int)

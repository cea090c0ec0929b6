package app.datastore.internal

// State left by a failed read, keeping the exception and the version it happened at.
internal class ReadFailure(val readException: Throwable, version: Int) : VersionedState(version)

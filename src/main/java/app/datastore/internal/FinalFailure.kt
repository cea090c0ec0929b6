package app.datastore.internal

// Terminal state: keeps the exception that ended the store, at the highest possible version.
internal class FinalFailure(val finalException: Throwable) : VersionedState(Int.MAX_VALUE)

package app.datastore.internal

import androidx.datastore.core.DataStore
import kotlin.coroutines.CoroutineContext

// Context element chaining the DataStore instances whose updateData calls enclose the
// current one, so that a nested updateData call on the same instance is rejected.
internal class NestedUpdateGuard(
    val parent: NestedUpdateGuard?,
    val instance: DataStore<*>,
) : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*>
        get() = EmptyCoroutineElement

    fun guardNestedUpdate(candidate: SingleProcessDataStore<*>) {
        // Compares by identity and walks every enclosing guard, so updateData nested at any depth
        // on the same instance fails, while other instances may still nest.
        check(this.instance !== candidate) {
            "Calling updateData inside updateData on the same DataStore instance is not supported\n" +
                "since updates made in the parent updateData call will not be visible to the nested\n" +
                "updateData call. See https://issuetracker.google.com/issues/241760537 for details."
        }
        (this.parent)?.guardNestedUpdate(candidate)
    }
}

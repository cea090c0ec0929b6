package ui.base

import androidx.lifecycle.SavedStateHandle

/** Stores [value] under [key]; the value-first order the view models use. */
/**
 * Stores [value] under [key], as the fragment result listeners hand results on.
 */
fun <T> SavedStateHandle.put(value: T, key: String) = save(value, key)

fun <T> SavedStateHandle.save(value: T, key: String) {
    set(key, value)
}

package ui.base

import androidx.lifecycle.SavedStateHandle

/** Stores [value] under [key]; the value-first order the view models use. */
fun <T> SavedStateHandle.save(value: T, key: String) {
    set(key, value)
}

package state

/**
 * Network state as AppServices reports it. Loading means no usable connection was found yet.
 */
enum class UiState {
    Loading,
    Connected,
    Disconnected,
}

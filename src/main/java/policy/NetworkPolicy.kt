package policy

/** The network the backup sees: none yet, Wi-Fi (no cellular restriction) or cellular. */
sealed class NetworkPolicy

/** No network known yet. */
object UiStateLoading : NetworkPolicy()

/** Unmetered network: the cellular restriction does not apply. */
object NetworkPolicyDisabled : NetworkPolicy()

/** Cellular network. */
object NetworkPolicyCellular : NetworkPolicy()

/*
 * Relays default-network events to a NetworkStatusProvider. On availability, loss or a capability
 * change it logs under the backup tag. It then emits the provider's freshly read status into the
 * provider's status flow, using the provider's scope and main dispatcher.
 */
package com.elrovel.utils

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import logging.Logger3
import kotlinx.coroutines.launch

internal class NetworkStatusCallback(
		private val provider: NetworkStatusProvider
) : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
				Logger3.tag("backup")
				Logger3.e("NetworkStatusProvider onAvailable")
				// The network argument is ignored, and the status is read again from the
				// provider's source.
				provider.scope.launch(provider.dispatchers.main) {
						provider.status.emit(provider.statusSource.networkStatus)
				}
		}

		override fun onLost(network: Network) {
				Logger3.tag("backup")
				Logger3.e("NetworkStatusProvider onLost")
				provider.scope.launch(provider.dispatchers.main) {
						provider.status.emit(provider.statusSource.networkStatus)
				}
		}

		override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
				Logger3.tag("backup")
				Logger3.e("NetworkStatusProvider onCapabilitiesChanged")
				provider.scope.launch(provider.dispatchers.main) {
						provider.status.emit(provider.statusSource.networkStatus)
				}
		}
}

/*
 * Keeps a state flow of the current network status, seeded from the app services. The flow is
 * refreshed when the registered default-network callback fires or updateNetworkStatus is called.
 */
package com.elrovel.utils

import android.content.Context
import android.net.ConnectivityManager
import app.net.AppServices
import logging.Logger3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NetworkStatusProvider constructor(
		context: Context,
		val scope: CoroutineScope,
		val statusSource: AppServices,
		val dispatchers: AppCoroutineDispatchers
) {
		/**
		 * Declared before init so it already exists if the callback fires right away. As a state
		 * flow, an unchanged status does not notify collectors.
		 */
		val status = MutableStateFlow(statusSource.networkStatus)

		init {
				val callback = NetworkStatusCallback(this)

				Logger3.tag("backup")
				Logger3.e("NetworkStatusProvider init")
				val cm = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
				cm.registerDefaultNetworkCallback(callback)
		}

		fun updateNetworkStatus() {
				scope.launch(dispatchers.main) {
						status.emit(statusSource.networkStatus)
				}
		}
}

/*
 * Handles broadcasts in one of four ways chosen by kind, casting handler to whatever type that
 * branch needs. The connection kind reads the active network through ConnectivityManager, maps it
 * to a small integer code, and reports that code to a ConnectivityStatus. The connectivity kind
 * turns the intent into an event for a ConnectivityDispatcher, but skips the sticky broadcast
 * replayed at registration. The intent kind hands the raw intent on, and any other kind simply
 * signals a ReceiverCallback.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.callbacks.ReceiverCallback
import app.dispatch.ConnectivityDispatcher
import app.events.ConnectivityEvents
import app.intents.IntentListener

/**
 * The handler must match kind (ConnectivityStatus, ConnectivityDispatcher, IntentListener or
 * ReceiverCallback), otherwise onReceive throws ClassCastException.
 */
class ConnectivityReceiver(
    val kind: Int,
    val handler: Any?,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            KIND_CONNECTION -> {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                // 0 when the network state can't be read
                val mapped = run {
                    if (manager == null) return@run 0
                    val state = try {
                        manager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run 0
                    }
                    when {
                        // A missing or disconnected network gives 1, which is kept apart from 0,
                        // the unreadable case.
                        state == null || !state.isConnected -> 1
                        else -> when (state.type) {
                            // For a connected network, Wi-Fi gives 2, WiMAX 5, Ethernet 7 and any
                            // other non-mobile type 8. For example, a connected Wi-Fi network
                            // reports 2.
                            ConnectivityManager.TYPE_WIFI -> 2
                            ConnectivityManager.TYPE_WIMAX -> 5
                            ConnectivityManager.TYPE_ETHERNET -> 7
                            ConnectivityManager.TYPE_MOBILE,
                            ConnectivityManager.TYPE_MOBILE_DUN,
                            ConnectivityManager.TYPE_MOBILE_HIPRI -> when (state.subtype) {
                                // Mobile subtypes: GPRS and EDGE give 3, the listed 3G-family
                                // types give 4, LTE gives 5 (shared with WiMAX), IWLAN gives 2
                                // (shared with Wi-Fi), and unlisted subtypes give 6.
                                TelephonyManager.NETWORK_TYPE_GPRS,
                                TelephonyManager.NETWORK_TYPE_EDGE -> 3
                                TelephonyManager.NETWORK_TYPE_UMTS,
                                TelephonyManager.NETWORK_TYPE_CDMA,
                                TelephonyManager.NETWORK_TYPE_EVDO_0,
                                TelephonyManager.NETWORK_TYPE_EVDO_A,
                                TelephonyManager.NETWORK_TYPE_1xRTT,
                                TelephonyManager.NETWORK_TYPE_HSDPA,
                                TelephonyManager.NETWORK_TYPE_HSUPA,
                                TelephonyManager.NETWORK_TYPE_HSPA,
                                TelephonyManager.NETWORK_TYPE_IDEN,
                                TelephonyManager.NETWORK_TYPE_EVDO_B,
                                TelephonyManager.NETWORK_TYPE_EHRPD,
                                TelephonyManager.NETWORK_TYPE_HSPAP,
                                TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
                                TelephonyManager.NETWORK_TYPE_LTE -> 5
                                TelephonyManager.NETWORK_TYPE_IWLAN -> 2
                                // Below SDK 29 an NR subtype yields 0, the same code as an
                                // unreadable state.
                                TelephonyManager.NETWORK_TYPE_NR -> if (Platform.SDK_INT >= 29) 9 else 0
                                else -> 6
                            }
                            else -> 8
                        }
                    }
                }
                val status = handler as ConnectivityStatus
                // Only code 5 on SDK 31 or higher takes the telephony path. Every other code is
                // reported straight away.
                val deliver = {
                    if (Platform.SDK_INT >= 31 && mapped == 5) {
                        try {
                            val tm = context.getSystemService(
                                Context.TELEPHONY_SERVICE
                            ) as TelephonyManager
                            val callback = TelephonyCallbackAdapter(status)
                            // The callback is registered on the main executor and unregistered at
                            // once, so on this path status is not reported directly by this
                            // method.
                            tm.registerTelephonyCallback(context.mainExecutor, callback)
                            tm.unregisterTelephonyCallback(callback)
                        } catch (e: RuntimeException) {
                            // If either telephony call throws a RuntimeException, code 5 is
                            // reported directly instead.
                            ConnectivityStatus.report(status, mapped)
                        }
                    } else {
                        ConnectivityStatus.report(status, mapped)
                    }
                }
                deliver()
            }
            KIND_CONNECTIVITY -> {
                // Skipping the sticky value replayed at registration means only changes that
                // happen after registration are dispatched.
                if (!isInitialStickyBroadcast) {
                    val event = ConnectivityEvents.fromIntent(context, intent)
                    ConnectivityDispatcher.dispatch(handler as ConnectivityDispatcher, event)
                }
            }
            KIND_INTENT -> {
                val target = handler as IntentListener
                target.onIntent(intent)
            }
            else -> {
                val target = handler as ReceiverCallback
                target.onReceived()
            }
        }
    }

    /**
     * KIND_CALLBACK is not matched by name: any kind other than 0, 1 or 2 reaches the
     * ReceiverCallback branch.
     */
    companion object {
        const val KIND_CONNECTION = 0
        const val KIND_CONNECTIVITY = 1
        const val KIND_INTENT = 2
        const val KIND_CALLBACK = 3
    }
}

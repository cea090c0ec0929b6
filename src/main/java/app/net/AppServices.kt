/*
 * Supplies Android platform lookups that share one optional Context: the connectivity service,
 * MIME types for file names, and a network status mapped to UiState. Everything except the static
 * guessMimeType needs context set first, through the secondary constructor or the property,
 * because each use dereferences it with !! and throws otherwise. The status getter queries the
 * connectivity service again on every read.
 */
package app.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale
import logging.Logger3 as Logger
import javax.inject.Provider
import state.UiState

class AppServices () : Provider<Any?> {
  companion object{
    @JvmStatic
    fun guessMimeType(fileName: String): String {
      // The extension is lowercased first, so "A.PDF" looks up "pdf"; a missing or unknown
      // extension yields the generic binary type instead of null.
      return MimeTypeMap.getSingleton().getMimeTypeFromExtension(java.io.File(fileName).extension.lowercase(
        Locale.getDefault())) ?: "application/octet-stream"
    }
  }
  var context:Context?=null
  // variant does not change how the instance is set up
  constructor(context:Context?, variant:Int):this(){
      this.context=context
  }
  override fun get(): Any? {
    // The service is fetched again on each call, and with no context this throws rather than
    // returning null.
    return context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
  }

    fun getMimeType(fileName:String):String?{
        var mimeType: String?=null
        try {
            val ext=java.io.File(fileName).extension
            // Unlike guessMimeType, the extension is not lowercased here, and a name without one
            // skips the table lookup.
            if (ext.isNotEmpty())mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            if (mimeType == null) {
              // If the table has no match, the content resolver is asked for the file Uri; any
              // throw is logged below and null is returned.
              mimeType = context!!.getContentResolver().getType(Uri.fromFile((java.io.File(fileName))))
            }
        } catch (e: Throwable) {
          Logger.instance.debug("getMimeType for $fileName $e")
        }
        return mimeType
    }

  val networkStatus: UiState
    get() {
      val manager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      // Loading remains the result when no capabilities or transport are found, or, before Q, when
      // no active network is connected.
      var status: UiState = UiState.Loading
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        if (networkCapabilities != null) {
          val hasConnection = (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
          if (hasConnection) {
            // Only an unmetered network counts as Connected, so a metered cellular or Wi-Fi link
            // maps to Disconnected.
            status = if (networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED
              )
            ) {
              UiState.Connected
            } else {
              UiState.Disconnected
            }
          } else {
            Logger.instance.warn("network status none not transport internet")
          }
        } else {
          Logger.instance.warn("network status none capabilities are null")
        }
      } else {
        val networkInfo = manager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
          // The pre-Q path decides on metering the same way.
          status = if (!manager.isActiveNetworkMetered) {
            UiState.Connected
          } else {
            UiState.Disconnected
          }
        }
      }
      return status
    }
}

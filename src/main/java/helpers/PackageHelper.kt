package helpers

import android.content.Context
import android.content.pm.PackageManager

/** Whether an app (by package name) can be used on this device. */
enum class PackageState {
    Installed,
    NotInstalled,
    /** Installed but disabled. */
    Unsupported,
}

/** Asks the package manager about installed apps, e.g. the Microsoft Office apps. */
class PackageHelper(val context: Context) {
    fun getPackageState(packageName: String): PackageState {
        val packageManager = context.packageManager
        return try {
            @Suppress("DEPRECATION")
            val info = packageManager.getApplicationInfo(packageName, 0)
            if (info.enabled) PackageState.Installed else PackageState.Unsupported
        } catch (e: PackageManager.NameNotFoundException) {
            PackageState.NotInstalled
        }
    }
}

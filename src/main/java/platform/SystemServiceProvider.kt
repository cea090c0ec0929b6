package platform

import android.content.Context

/**
 * The application context through which platform services are looked up.
 */
class SystemServiceProvider(val context: Context)

package com.elrovel.testing

import android.content.ContentResolver
import java.lang.reflect.Proxy

/**
 * The device's sync manager, which Robolectric lacks for sync requests (periodic requests and their
 * cancelling): it takes them and does nothing. Automatic sync per account stays Robolectric's.
 */
fun installSyncManager() = ContentResolver::class.java.getDeclaredField("sContentService").apply { isAccessible = true }.set(null,
    Class.forName("android.content.IContentService").let { Proxy.newProxyInstance(it.classLoader, arrayOf(it)) { _, _, _ -> null } })

/*
 * Hands the system the binder of a NullAccountAuthenticator built in onCreate; onBind relies on
 * onCreate having run first because the field is lateinit.
 */
package com.elrovel.features.backup.data.syncadapter

import accountsync.NullAccountAuthenticator
import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticatorService : Service() {

    lateinit var authenticator: NullAccountAuthenticator

    override fun onCreate() {
        super.onCreate()
        authenticator = NullAccountAuthenticator(this)
    }

    override fun onBind(intent: Intent?): IBinder = authenticator.iBinder
}

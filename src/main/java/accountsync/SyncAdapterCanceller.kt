/*
 * Stops background syncing for the app's account. It fetches accounts of the configured type from
 * AccountManager and logs their count, then disables automatic sync for the first account and
 * authority and cancels any sync for them.
 */
package accountsync

import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.content.SyncRequest
import android.os.Bundle
import logging.Logger3 as Logger

class SyncAdapterCanceller(
    val context: Context
) {
    val accountType: String = context.getString(2131951645)
    val authority: String = context.getString(2131952088)

    fun cancelSync() {
        val am = AccountManager.get(context)
        val accounts = am.getAccountsByType(accountType)
        Logger.instance.tag("backup syncadapter")
        Logger.instance.log("cancelSync account size:" + accounts.size)
        // With no accounts nothing changes; with several, only the first is affected.
        if (accounts.isNotEmpty()) {
            ContentResolver.setSyncAutomatically(accounts[0], authority, false)
            ContentResolver.cancelSync(SyncRequest.Builder().setExtras(Bundle(0)).setSyncAdapter(accounts[0], authority).build())
        }
    }
}

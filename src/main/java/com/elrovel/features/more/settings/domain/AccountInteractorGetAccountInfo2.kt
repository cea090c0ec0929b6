package com.elrovel.features.more.settings.domain

import k9.d_2
import results.AccountInfoResult

// Logs every result emitted by getAccountInfo.
internal fun logGetAccountInfo(result: AccountInfoResult) {
    // The template calls toString, and both result classes here are data classes, so their fields
    // appear in the message.
    d_2.a.e("getAccountInfo $result")
}

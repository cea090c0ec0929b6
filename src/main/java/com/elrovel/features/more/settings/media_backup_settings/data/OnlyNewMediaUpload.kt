package com.elrovel.features.more.settings.media_backup_settings.data

/** The only-new-media cutoff in epoch milliseconds (ONLY_NEW_MEDIA_KEY); -1 when the option is off. */
typealias OnlyNewMediaUpload = Long

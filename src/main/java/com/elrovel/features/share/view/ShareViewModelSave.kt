/*
 * Turns the current share state into a request that either updates the share passed in the
 * fragment arguments or creates a new share for the file. The global progress flag stays raised
 * until the interactor emits a result. Both branches build the request the same way. Success goes
 * to saveUpdated, which sends the share back to the caller, and errors go to showError.
 */
package com.elrovel.features.share.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.share.domain.IShareInteractor.UpdateFileShareResult
import com.elrovel.features.share.domain.IShareInteractor.CreateFileShareResult
import com.elrovel.features.share.domain.entity.EntityCreateFileShare
import com.elrovel.features.share.domain.entity.EntityShareAuthMethod
import com.elrovel.features.share.domain.entity.EntityUpdateFileShare
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

fun ShareViewModel.save() {
    viewModelScope.launch {
        globalProgress.emit(true)
        // The state is read once when the coroutine starts, so edits made while the request runs
        // are not sent.
        val currentShareState = shareState.value
        // An existing share is updated, otherwise a new share is created for the file
        if (getFragmentArgs().shareFile != null) {
            val fileShare = getFragmentArgs().shareFile!!
            // A setting counts only when its toggle is on. Password is sent only for Password
            // protection and BankID contacts only for BankID protection. Auth method becomes None
            // when protection is off. Upload emails are sent only if upload is allowed. A disabled
            // view limit is sent as -1 and a disabled date limit as the epoch-zero instant. When
            // the date limit is enabled, the raw date must be non-null or the assertion throws.
            shareInteractor
                .updateFileShare(
                    id = fileShare.id,
                    share =
                        EntityUpdateFileShare(
                            password = if (currentShareState.protectLinkEnabled && currentShareState.authMethod == EntityShareAuthMethod.Password) currentShareState.password.orEmpty() else "",
                            sentToEmails = emptySet(),
                            accessLimit = if (currentShareState.limitAccessNumberViews) currentShareState.limitAccessNumberViewsValue else -1,
                            accessUntil = if (currentShareState.limitAccessAfterSelectedDate) currentShareState.limitAccessAfterSelectedDateRawValue!! else Instant.ofEpochMilli(0),
                            allowUpload = currentShareState.allowUploadToFolder,
                            uploadNotificationEmails = if (currentShareState.allowUploadToFolder) currentShareState.emailAddressesRecipients else emptySet(),
                            uploadHideContents = currentShareState.hideContentForRecipientInFolder,
                            bankIDContacts = if (currentShareState.protectLinkEnabled && currentShareState.authMethod == EntityShareAuthMethod.BankID) currentShareState.bankIdRecipients else emptySet(),
                            authMethod = if (currentShareState.protectLinkEnabled) currentShareState.authMethod else EntityShareAuthMethod.None,
                            allowOfficeOnline = currentShareState.allowOpenInOfficeOnline,
                            allowOfficeOnlineEdit = currentShareState.allowEditInOfficeOnline,
                        ),
                ).collect { result ->
                    globalProgress.emit(false)
                    // Progress is cleared on every emission, including Loading, which otherwise
                    // does nothing.
                    when (result) {
                        is UpdateFileShareResult.Success -> saveUpdated(result)
                        is UpdateFileShareResult.Error -> showError(result.error)
                        UpdateFileShareResult.Loading -> Unit
                    }
                }
        } else {
            // shareFile is null in this branch, so the file argument must be set; otherwise the
            // fallback yields null and the non-null assertion throws.
            shareInteractor
                .createFileShare(
                    share =
                        EntityCreateFileShare(
                            fileId = getFragmentArgs().file?.id ?: getFragmentArgs().shareFile?.file?.id!!,
                            password =
                                if (currentShareState.protectLinkEnabled &&
                                    currentShareState.authMethod == EntityShareAuthMethod.Password
                                ) {
                                    // A null password is sent as an empty string, the same value
                                    // used when password protection is off.
                                    currentShareState.password.orEmpty()
                                } else {
                                    ""
                                },
                            sentToEmails = emptySet(),
                            accessLimit = if (currentShareState.limitAccessNumberViews) currentShareState.limitAccessNumberViewsValue else -1,
                            accessUntil = if (currentShareState.limitAccessAfterSelectedDate) currentShareState.limitAccessAfterSelectedDateRawValue!! else Instant.ofEpochMilli(0),
                            allowUpload = currentShareState.allowUploadToFolder,
                            uploadNotificationEmails = if (currentShareState.allowUploadToFolder) currentShareState.emailAddressesRecipients else emptySet(),
                            uploadHideContents = currentShareState.hideContentForRecipientInFolder,
                            bankIDContacts = if (currentShareState.protectLinkEnabled && currentShareState.authMethod == EntityShareAuthMethod.BankID) currentShareState.bankIdRecipients else emptySet(),
                            authMethod = if (currentShareState.protectLinkEnabled) currentShareState.authMethod else EntityShareAuthMethod.None,
                            allowOfficeOnline = currentShareState.allowOpenInOfficeOnline,
                            allowOfficeOnlineEdit = currentShareState.allowEditInOfficeOnline,
                        ),
                ).collect { result ->
                    globalProgress.emit(false)
                    // A created share is wrapped as an update success so both branches return
                    // through saveUpdated.
                    when (result) {
                        is CreateFileShareResult.Success -> saveUpdated(UpdateFileShareResult.Success(result.fileShare))
                        is CreateFileShareResult.Error -> showError(result.error)
                    }
                }
        }
    }
}

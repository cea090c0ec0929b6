/*
 * Turns create, read, update and delete requests for file shares, and a paged listing, into calls
 * on the shares API. Each call runs on the io dispatcher inside safeApiCall, and its response goes
 * through mapResult to a domain entity. Domain entities become request DTOs field by field; the
 * auth method becomes an Int code and BankID contacts are copied into a set. Single-share
 * operations are cold flows that send one request per collection and emit one result, while the
 * paged listing is a suspend call that returns its result directly. The interface at the end fixes
 * these result types, and the typealias lets ShareRemoteSource name the same class.
 */
package com.elrovel.features.share.data.remote

import sharesapi.SharesApi as ApiService
import app.extensions.mapResult
import com.elrovel.common.data.util.safeApiCall
import com.elrovel.common.DispatcherProvider
import app.extensions.toEntity
import com.elrovel.features.share.data.remote.dto.RemoteBankIDContactDTO
import com.elrovel.features.share.data.remote.dto.RemoteCreateFileShareRequestDTO
import com.elrovel.features.share.data.remote.dto.RemoteUpdateFileShareRequestDTO
import com.elrovel.features.share.domain.entity.EntityCreateFileShare
import com.elrovel.features.share.domain.entity.EntityShareItemSortDirection
import com.elrovel.features.share.domain.entity.EntityUpdateFileShare
import com.elrovel.features.share.domain.entity.EntityFileShare
import com.elrovel.features.share.domain.entity.SharePageResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import results.FavoritesResult
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import logging.Logger3

/**
 * Holds no mutable state; each result depends only on the injected API, the dispatcher provider
 * and the call's arguments.
 */
class ShareRemoteRemoteSource(
    private val apiService: ApiService,
    private val dispatcherProvider: DispatcherProvider
) : IShareRemoteSource {

    /**
     * Nothing runs until the returned flow is collected, and each collection sends a new create
     * request and emits one result.
     */
    override fun createFileShare(uploadShare: EntityCreateFileShare) = flow {
        val network = safeApiCall {
            // withContext wraps only the API call, so emit later runs in the collector's context,
            // as flow requires; emitting from inside withContext would break that rule.
            withContext(dispatcherProvider.io) {
                // Each domain field is copied to the DTO by name; accessUntil is rebuilt from its
                // epoch milliseconds, so any precision finer than a millisecond is dropped before
                // sending.
                apiService.createFileShare(
                    RemoteCreateFileShareRequestDTO(
                        fileId = uploadShare.fileId,
                        password = uploadShare.password,
                        sentToEmails = uploadShare.sentToEmails,
                        accessLimit = uploadShare.accessLimit,
                        accessUntil = Instant.fromEpochMilliseconds(uploadShare.accessUntil.toEpochMilli()),
                        allowUpload = uploadShare.allowUpload,
                        uploadNotificationEmails = uploadShare.uploadNotificationEmails,
                        uploadHideContents = uploadShare.uploadHideContents,
                        mediaAllowDownload = uploadShare.mediaAllowDownload,
                        allowComments = uploadShare.allowComments,
                        bankIDContacts = uploadShare.bankIDContacts.map {
                            // Each contact keeps only its name and ssn; toSet then merges contacts
                            // whose DTOs compare equal, so the request may carry fewer entries
                            // than the entity.
                            RemoteBankIDContactDTO(
                                name = it.name,
                                ssn = it.ssn
                            )
                        }.toSet(),
                        authMethod = uploadShare.authMethod.toRequestValue(),
                        allowOfficeOnline = uploadShare.allowOfficeOnline,
                        allowOfficeOnlineEdit = uploadShare.allowOfficeOnlineEdit,
                    )
                )
            }
        }

        // mapResult is given toEntity as the conversion for the API response, which yields the
        // FavoritesResult<EntityFileShare> the interface declares.
        val result = mapResult(network) { it.toEntity() }

        emit(result)
    }

    override fun deleteFileShare(fileShareKey: String) = flow {
        val network = safeApiCall {
            withContext(dispatcherProvider.io) {
                apiService.deleteFileShare(fileShareKey)
            }
        }

        // The lambda discards the response body, so callers get a FavoritesResult<Unit> that
        // carries only the outcome.
        val result = mapResult(network) { }

        emit(result)
    }.onEach {
        // Logs every emitted result at error level, whether the deletion succeeded or not, and
        // passes it on unchanged.
        Logger3.e("deleteFileShare: $it")
    }

    /**
     * Same shape as create: one request per collection and one emitted result, mapped with
     * toEntity.
     */
    override fun getFileShare(fileShareKey: String) = flow {
        val network = safeApiCall {
            withContext(dispatcherProvider.io) {
                apiService.getFileShare(fileShareKey)
            }
        }

        val result = mapResult(network) { it.toEntity() }

        emit(result)
    }

    /**
     * Unlike the other operations, this is a suspend function, so the caller gets the page result
     * once, in its own coroutine, with no flow around it.
     */
    override suspend fun getFileShares(offset: Int, limit: Int, sortDirection: EntityShareItemSortDirection) =
        safeApiCall {
            withContext(dispatcherProvider.io) {
                // sortDirection is sent as its value property; offset and limit are passed through
                // unchanged, with no range check here.
                apiService.getFileShares(offset, limit, sortDirection.value)
            }
        }.mapResult { it.toEntity() }

    override fun updateFileShare(fileShareKey: String, uploadShare: EntityUpdateFileShare) = flow {
        val network = safeApiCall {
            withContext(dispatcherProvider.io) {
                // fileShareKey goes as a separate argument beside the DTO. A null accessUntil is
                // sent as the Instant at epoch millisecond 0 rather than left out, and other
                // values lose sub-millisecond precision, as in create.
                apiService.updateFileShare(
                    fileShareKey,
                    RemoteUpdateFileShareRequestDTO(
                        password = uploadShare.password,
                        sentToEmails = uploadShare.sentToEmails,
                        accessLimit = uploadShare.accessLimit,
                        accessUntil = Instant.fromEpochMilliseconds(uploadShare.accessUntil?.toEpochMilli() ?: 0),
                        allowUpload = uploadShare.allowUpload,
                        uploadNotificationEmails = uploadShare.uploadNotificationEmails,
                        uploadHideContents = uploadShare.uploadHideContents,
                        mediaAllowDownload = uploadShare.mediaAllowDownload,
                        allowComments = uploadShare.allowComments,
                        bankIDContacts = uploadShare.bankIDContacts.map {
                            RemoteBankIDContactDTO(
                                name = it.name,
                                ssn = it.ssn
                            )
                        }.toSet(),
                        authMethod = uploadShare.authMethod.toRequestValue(),
                        allowOfficeOnline = uploadShare.allowOfficeOnline,
                        allowOfficeOnlineEdit = uploadShare.allowOfficeOnlineEdit,
                    )
                )
            }
        }

        val result = mapResult(network) { it.toEntity() }

        emit(result)
    }
}

/**
 * Maps each auth method to the integer the request DTOs carry; for example, Password becomes 1.
 * The when is an expression with no else branch, so adding a value to the type stops compilation
 * until a case is added here.
 */
private fun com.elrovel.features.share.domain.entity.EntityShareAuthMethod.toRequestValue(): Int {
    return when (this) {
        com.elrovel.features.share.domain.entity.EntityShareAuthMethod.None -> 0
        com.elrovel.features.share.domain.entity.EntityShareAuthMethod.Password -> 1
        com.elrovel.features.share.domain.entity.EntityShareAuthMethod.BankID -> 2
    }
}

/** The one share remote source; older code names it ShareRemoteSource. */
typealias ShareRemoteSource = ShareRemoteRemoteSource

/**
 * Single-share operations return flows of FavoritesResult, while the paged listing suspends and
 * returns one FavoritesResult<SharePageResponse>.
 */
interface IShareRemoteSource {
    fun createFileShare(uploadShare: EntityCreateFileShare): Flow<FavoritesResult<EntityFileShare>>

    fun deleteFileShare(fileShareKey: String): Flow<FavoritesResult<Unit>>

    fun getFileShare(fileShareKey: String): Flow<FavoritesResult<EntityFileShare>>

    suspend fun getFileShares(offset: Int, limit: Int, sortDirection: EntityShareItemSortDirection): FavoritesResult<SharePageResponse>

    fun updateFileShare(fileShareKey: String, uploadShare: EntityUpdateFileShare): Flow<FavoritesResult<EntityFileShare>>
}

/*
 * Turns the backup clients response into the domain entity, copying the licence counts as they are
 * and mapping every client one to one, in the same order. Each client's created and lastConnect
 * times are carried over as epoch milliseconds, so anything finer than a millisecond is dropped.
 */
package com.elrovel.features.more.computer_backup.data.remote

import com.elrovel.features.more.computer_backup.data.remote.dto.RemoteBackupClientsDTO
import com.elrovel.features.more.computer_backup.domain.entity.BackupClientSettings
import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClient
import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClients
import org.threeten.bp.Instant

/** Maps the backup clients response to entities; the wire Instants become threetenbp Instants. */
class ClientsMapper : (RemoteBackupClientsDTO) -> EntityBackupClients {

    /**
     * An empty clients list gives an entity with an empty list; the licence counts are still
     * copied.
     */
    override fun invoke(dto: RemoteBackupClientsDTO): EntityBackupClients = EntityBackupClients(
        clients = dto.clients.map {
            // The settings DTO is copied field by field into BackupClientSettings, so
            // alertsEnabled and reportsEnabled keep their values.
            EntityBackupClient(
                folderId = it.folderId,
                settings = BackupClientSettings(it.settings.alertsEnabled, it.settings.reportsEnabled),
                created = Instant.ofEpochMilli(it.created.toEpochMilliseconds()),
                userId = it.userId,
                lastConnect = Instant.ofEpochMilli(it.lastConnect.toEpochMilliseconds()),
                version = it.version,
                id = it.id,
                name = it.name,
            )
        },
        numberOfLicenses = dto.numberOfLicenses,
        availableLicenses = dto.availableLicenses,
    )
}

package app.links.data

/**
 * The media backup engine as RepositoryHolder hands it on.
 */
interface BackupRepository

/*
 * Wraps one BackupRepository in a holder that exposes it read-only.
 */
package app.links.data

public class RepositoryHolder(
    public val repository: BackupRepository,
) {
}

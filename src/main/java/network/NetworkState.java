/*
 * Immutable value made of four network flags and compared field by field. hashCode folds the
 * flags, each as 0 or 1, with factor 31, so equal states always hash alike.
 */
package network;

public final class NetworkState {

    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public NetworkState(final boolean isConnected, final boolean isValidated, final boolean isMetered, final boolean isNotRoaming) {
        super();
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null.
        if (!(o instanceof NetworkState)) {
            return false;
        }
        final NetworkState other = (NetworkState) o;
        return isConnected == other.isConnected
                && isValidated == other.isValidated
                && isMetered == other.isMetered
                && isNotRoaming == other.isNotRoaming;
    }

    /**
     * Example: connected, validated, not metered and isNotRoaming true gives 1, then 32, then 992,
     * then 30753.
     */
    @Override
    public final int hashCode() {
        int result = isConnected ? 1 : 0;
        result = result * 31 + (isValidated ? 1 : 0);
        result = result * 31 + (isMetered ? 1 : 0);
        return result * 31 + (isNotRoaming ? 1 : 0);
    }
}

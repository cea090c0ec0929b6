package app.files.bridge;

/**
 * Injector type of one screen; the fragment component implements it.
 */
public interface FileBridgeListener {
}

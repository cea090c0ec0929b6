package app.upload.fragment;

/**
 * Injector type of one screen; the fragment component implements it.
 */
public interface UploadFragmentListener {
}

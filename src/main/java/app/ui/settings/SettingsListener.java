package app.ui.settings;

/**
 * Injector type of one screen; the fragment component implements it.
 */
public interface SettingsListener {
}

package cachesettings;

/**
 * Injector type of one screen; the fragment component implements it.
 */
public interface CacheSettingsFragmentInjector {
}

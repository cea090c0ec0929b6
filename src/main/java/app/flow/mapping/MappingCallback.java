package app.flow.mapping;

/**
 * Injector type of one screen; the fragment component implements it.
 */
public interface MappingCallback {
}

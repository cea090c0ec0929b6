package main.fragment.observers;

/**
 * Injector type of one screen; the fragment component implements it.
 */
public interface FragmentObserver {
}

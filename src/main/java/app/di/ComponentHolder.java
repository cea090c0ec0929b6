/*
 * Holds one SwitchingProvider, set once through the constructor.
 */
package app.di;

public final class ComponentHolder {
  public final SwitchingProvider delegate;

  public ComponentHolder(SwitchingProvider delegate) {
    this.delegate = delegate;
  }
}

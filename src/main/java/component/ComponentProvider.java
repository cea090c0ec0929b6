package component;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hands out the application's component. Hilt's activity and fragment managers reach the graph
 * through generatedComponent().
 */
public interface ComponentProvider extends GeneratedComponentManager<Object> {
   Object getComponent();

   @Override
   default Object generatedComponent() {
      return getComponent();
   }
}

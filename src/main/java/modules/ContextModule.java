package modules;

import android.content.Context;

/**
 * Holds the application context that the graph hands to the objects it builds.
 */
public final class ContextModule {
   public final Context context;

   public ContextModule(Context context) {
      this.context = context;
   }
}

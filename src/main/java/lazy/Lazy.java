package lazy;

import factory.ComponentFactory;

/**
 * Builds the component on the first get() and returns that same instance afterwards.
 */
public final class Lazy {
   private final ComponentFactory factory;
   private volatile Object instance;

   public Lazy(ComponentFactory factory) {
      this.factory = factory;
   }

   public Object get() {
      if (instance == null) {
         synchronized (this) {
            if (instance == null) {
               instance = factory.get();
            }
         }
      }
      return instance;
   }
}

package factory;

import android.app.Application;

import app.di.AppComponent;
import modules.ContextModule;

/**
 * Creates the application component for the given application. The kind tells which graph is
 * built; the app has one, kind 14.
 */
public final class ComponentFactory {
   public final int kind;
   public final Application application;

   public ComponentFactory(int kind, Application application) {
      this.kind = kind;
      this.application = application;
   }

   public Object get() {
      return new AppComponent(new ContextModule(application));
   }
}

/*
 * Android application class that builds the app's dependency component lazily through a factory
 * and hands it out to callers through ComponentProvider. The platform's onCreate goes through
 * initComponent, which forces the component once before running the platform's own onCreate. The
 * memory and termination callbacks only pass through to the platform and log.
 */
package com.elrovel.app;

import lazy.Lazy;

import component.ComponentProvider;

import app.di.AppComponent;

import android.app.Application;

import factory.ComponentFactory;

import logging.Logger3;


public final class ElrovelApp extends Application implements ComponentProvider {
   public final Lazy lazyComponent;
   public boolean initialized;


   public ElrovelApp() {
      this.initialized = false;
      // The factory does not run here; Lazy defers it until the first get(), from initComponent or
      // getComponent.
      this.lazyComponent = new Lazy(new ComponentFactory(14, this));
   }

   // Resolves the app component once, then runs the platform onCreate.
   public final void initComponent() {
      // The flag stops repeated calls from resolving the component again, but super.onCreate still
      // runs on every call.
      if(!this.initialized) {
         this.initialized = true;
         ((AppComponent)this.lazyComponent.get()).getClass();
      }
      super.onCreate();
   }

   @Override
   public final Object getComponent() {
      // Uses the same Lazy that initComponent forces, so a call before onCreate triggers the
      // factory early.
      return this.lazyComponent.get();
   }

   @Override
   public final void onCreate() {
      this.initComponent();
      Logger3 logger = Logger3.instance;
      String message = "ElrovelApp onCreate complete";
      logger.info(message);
   }

   @Override
   public final void onLowMemory() {
      super.onLowMemory();
      Logger3 logger = Logger3.instance;
      String message = "ElrovelApp onLowMemory";
      logger.info(message);
   }

   @Override
   public final void onTerminate() {
      super.onTerminate();
      Logger3 logger = Logger3.instance;
      String message = "ElrovelApp onTerminate";
      logger.info(message);
   }

   @Override
   public final void onTrimMemory(int level) {
      super.onTrimMemory(level);
      String message = "ElrovelApp onTrimMemory " + level;
      Logger3 logger = Logger3.instance;
      logger.info(message);
   }
}

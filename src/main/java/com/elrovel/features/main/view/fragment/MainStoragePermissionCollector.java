/*
 * Flow collector that acts only when the incoming flag is true. On devices below API 30 it checks
 * the legacy write-storage permission. If the permission is not granted, it asks the fragment's
 * view model to request it.
 */
package com.elrovel.features.main.view.fragment;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.content.Context;
import android.os.Build;

import kotlinx.coroutines.flow.FlowCollector;

import androidx.core.content.ContextCompat;

public final class MainStoragePermissionCollector implements FlowCollector {
   public final MainFragment fragment;

   public MainStoragePermissionCollector(MainFragment mainFragment) {
      this.fragment = mainFragment;
   }

   @Override
   public Object emit(Object value, Continuation continuation) {
      // False values are ignored, so they never lead to a permission request.
      if ((Boolean) value) {
         MainFragment mainFragment = this.fragment;
         // requireContext throws IllegalStateException if the fragment is not attached when a
         // value arrives.
         Context context = mainFragment.requireContext();
         // Below API 30 writing to shared storage still needs the legacy permission
         if (Build.VERSION.SDK_INT < 30 && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // Reached only when checkSelfPermission returned something other than 0
            // (PERMISSION_GRANTED).
            MainFragmentViewModel viewModel = mainFragment.getViewModel();
            viewModel.writeStoragePermissionNeedRequest();
         }
      }
      // Returns Unit at once without suspending.
      return Unit.INSTANCE;
   }
}

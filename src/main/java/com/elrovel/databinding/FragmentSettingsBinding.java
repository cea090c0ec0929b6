/*
 * Binds a layout that consists of one RecyclerView at its root, so bind does no child lookup: the
 * same cast object becomes both the root and recyclerView, and getRoot returns it.
 */
package com.elrovel.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;

/** View binding for res/layout/fragment_settings.xml, written like the generated ones. */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSettingsBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A root of any other type throws a ClassCastException here, and no missing-view message is
    // produced.
    return new FragmentSettingsBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}

/*
 * Binds a layout whose root view is the RecyclerView itself, so bind finds no children: it casts
 * the given root once and stores that same object as both the root and recyclerView.
 */
package com.elrovel.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;

/** View binding for res/layout/fragment_more.xml, written like the generated ones. */
public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMoreBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // A root that is not a RecyclerView fails here with a ClassCastException, not a missing-view
    // error.
    return new FragmentMoreBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}

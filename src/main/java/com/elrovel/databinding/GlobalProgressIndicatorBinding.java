/*
 * Binds a layout made of a single FrameLayout with no child references. bind only casts the given
 * root, and getRoot hands it back. A root of any other type fails that cast with a
 * ClassCastException.
 */
package com.elrovel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;

/** View binding for res/layout/global_progress_indicator.xml, written like the generated ones. */
public final class GlobalProgressIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private GlobalProgressIndicatorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalProgressIndicatorBinding bind(@NonNull View rootView) {
    return new GlobalProgressIndicatorBinding((FrameLayout) rootView);
  }
}

/*
 * Gives typed access to the activity_main layout: an inflate overload builds the view tree and
 * hands its root to bind. bind finds the progress-indicator include and the navigation host
 * container, wraps the first in its own binding type, and builds the object only once both are
 * found. The fields are final, and getRoot returns the same FrameLayout that bind received.
 */
package com.elrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;

/** View binding for res/layout/activity_main.xml, written like the generated ones. */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final GlobalProgressIndicatorBinding globalProgressIndicator;
  @NonNull
  public final FragmentContainerView navigationHostFragment;

  /**
   * Private, so an instance only comes from bind, after every required view has been found.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull GlobalProgressIndicatorBinding globalProgressIndicator, @NonNull FragmentContainerView navigationHostFragment) {
    this.rootView = rootView;
    this.globalProgressIndicator = globalProgressIndicator;
    this.navigationHostFragment = navigationHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached and then added by hand; passing parent still lets the
   * inflater build the root's layout params from it. When attachToParent is true, parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is what the view binding compiler writes: each required view is
    // looked up in turn and the first missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.globalProgressIndicator;
      View globalProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (globalProgressIndicator == null) {
        break missingId;
      }
      // The included view is bound before the navigation host is looked up, so anything thrown
      // here surfaces ahead of a missing navigation_host_fragment.
      GlobalProgressIndicatorBinding binding_globalProgressIndicator = GlobalProgressIndicatorBinding.bind(globalProgressIndicator);

      id = R.id.navigation_host_fragment;
      FragmentContainerView navigationHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navigationHostFragment == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a FrameLayout then
      // fails with ClassCastException rather than the missing-view message.
      return new ActivityMainBinding((FrameLayout) rootView, binding_globalProgressIndicator, navigationHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

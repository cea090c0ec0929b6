/*
 * Binds an inflated fragment_main tree. bind looks up the bottom navigation bar, the content
 * fragment container, the error text and the toolbar under the LinearLayout root, then builds a
 * binding that holds all four. There is no inflate method, so whoever inflates fragment_main
 * passes its root in. Like the other bindings, it either returns a complete object or throws, with
 * nothing partly built.
 */
package com.elrovel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** View binding for res/layout/fragment_main.xml, written like the generated ones. */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final BottomNavigationView bottomNavigationView;
  @NonNull
  public final FragmentContainerView contentFragment;
  @NonNull
  public final TextView textViewError;
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, reached only from bind once all four views are in hand, so every public field is
   * non-null.
   */
  private FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView bottomNavigationView, @NonNull FragmentContainerView contentFragment, @NonNull TextView textViewError, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.contentFragment = contentFragment;
    this.textViewError = textViewError;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // The body of this method is what the view binding compiler writes: each required view is
    // looked up in turn and the first missing one is named in the exception.
    int id;
    // The lookups run in field order, so with both the container and the toolbar missing, the
    // exception names contentFragment.
    missingId: {
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.contentFragment;
      FragmentContainerView contentFragment = ViewBindings.findChildViewById(rootView, id);
      if (contentFragment == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      // toolbar is found here as a direct MaterialToolbar view, not wrapped in an included binding
      // as in some other layouts.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed; a root of another
      // type passes them and then throws ClassCastException.
      return new FragmentMainBinding((LinearLayout) rootView, bottomNavigationView, contentFragment, textViewError, toolbar);
    }
    // Builds the exception text from id, which the failing step set just before breaking out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

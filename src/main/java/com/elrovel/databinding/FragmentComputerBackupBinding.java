/*
 * Binds an inflated fragment_computer_backup tree: bind finds the empty-state text, the recycler
 * view and the swipe-refresh layout under the root. It returns a binding with direct references to
 * those three and the root. Nothing is cached between calls, so each bind call performs its
 * lookups again and returns a new object.
 */
package com.elrovel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;

/** View binding for res/layout/fragment_computer_backup.xml, written like the generated ones. */
public final class FragmentComputerBackupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TextView emptyTextView;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Only bind calls this, after all three views have been found, so no field is ever null.
   */
  private FragmentComputerBackupBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyTextView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComputerBackupBinding bind(@NonNull View rootView) {
    // The body of this method is what the view binding compiler writes: each required view is
    // looked up in turn and the first missing one is named in the exception.
    int id;
    // Each step writes id before its lookup, so on break it names exactly the view that was not
    // found; for example, a missing recyclerView leaves id at R.id.recyclerView.
    missingId: {
      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The FrameLayout cast is the only type check on the root and happens after the lookups.
      return new FragmentComputerBackupBinding((FrameLayout) rootView, emptyTextView, recyclerView, swipeRefreshLayout);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to rootView's
    // resources, in place of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

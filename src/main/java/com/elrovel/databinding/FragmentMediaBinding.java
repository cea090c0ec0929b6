/*
 * Binds an inflated fragment_media tree: bind finds the backup status text, its ConstraintLayout
 * container, the ViewPager2, the linear progress indicator and the tab layout. The binding holds
 * those five and the LinearLayout root. The pager and the tab layout both come from this binding,
 * so code that links them does not look either one up itself.
 */
package com.elrovel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.elrovel.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;

/** View binding for res/layout/fragment_media.xml, written like the generated ones. */
public final class FragmentMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView backupStatusText;
  @NonNull
  public final ConstraintLayout constraintLayoutBackupStatus;
  @NonNull
  public final ViewPager2 pager;
  @NonNull
  public final LinearProgressIndicator progressBar;
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Private, so every instance comes from bind, which has found all five views first.
   */
  private FragmentMediaBinding(@NonNull LinearLayout rootView, @NonNull TextView backupStatusText, @NonNull ConstraintLayout constraintLayoutBackupStatus, @NonNull ViewPager2 pager, @NonNull LinearProgressIndicator progressBar, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.backupStatusText = backupStatusText;
    this.constraintLayoutBackupStatus = constraintLayoutBackupStatus;
    this.pager = pager;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaBinding bind(@NonNull View rootView) {
    // The body of this method is what the view binding compiler writes: each required view is
    // looked up in turn and the first missing one is named in the exception.
    int id;
    // The labelled block's only normal exit is the return; each null lookup breaks out with id
    // naming that view.
    missingId: {
      id = R.id.backupStatusText;
      TextView backupStatusText = ViewBindings.findChildViewById(rootView, id);
      if (backupStatusText == null) {
        break missingId;
      }

      // Only the container itself is held; views inside it other than backupStatusText get no
      // field here.
      id = R.id.constraintLayoutBackupStatus;
      ConstraintLayout constraintLayoutBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutBackupStatus == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Five lookups run in field order, so if both progressBar and tabLayout are missing the
      // exception names progressBar.
      id = R.id.progressBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The LinearLayout cast happens after the lookups, so a root of another type throws
      // ClassCastException here.
      return new FragmentMediaBinding((LinearLayout) rootView, backupStatusText, constraintLayoutBackupStatus, pager, progressBar, tabLayout);
    }
    // id was last set by the step that broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

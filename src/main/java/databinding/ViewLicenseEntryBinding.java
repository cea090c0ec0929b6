/*
 * Keeps one license list entry: the ConstraintLayout root and two TextViews for a library's name
 * and URL, set once through the constructor. getRoot returns the root.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for res/layout/view_license_entry.xml, written like the generated ones. */
public final class ViewLicenseEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final TextView txtLibraryName;
  @NonNull
  public final TextView txtLibraryUrl;

  /**
   * Stores the views unchanged; no id lookup or null check happens here.
   */
  public ViewLicenseEntryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txtLibraryName, @NonNull TextView txtLibraryUrl) {
    this.rootView = rootView;
    this.txtLibraryName = txtLibraryName;
    this.txtLibraryUrl = txtLibraryUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Binds an inflated fragment_license_libraries tree holding two included layouts and a list. bind
 * finds the header include, the libraries RecyclerView and the license-info include, and hands
 * each included view to its own binding's bind. The result exposes those two nested bindings and
 * the RecyclerView, with the LinearLayout as root.
 */
package com.elrovel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;

/** View binding for res/layout/fragment_license_libraries.xml, written like the generated ones. */
public final class FragmentLicenseLibrariesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ViewLicenseHeaderBinding header;
  @NonNull
  public final RecyclerView librariesList;
  @NonNull
  public final ViewLicenseInfoBinding licenseInfo;

  private FragmentLicenseLibrariesBinding(@NonNull LinearLayout rootView, @NonNull ViewLicenseHeaderBinding header, @NonNull RecyclerView librariesList, @NonNull ViewLicenseInfoBinding licenseInfo) {
    this.rootView = rootView;
    this.header = header;
    this.librariesList = librariesList;
    this.licenseInfo = licenseInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLicenseLibrariesBinding bind(@NonNull View rootView) {
    // The body of this method is what the view binding compiler writes: each required view is
    // looked up in turn and the first missing one is named in the exception.
    int id;
    // Control leaves this block either by returning a finished binding or by breaking with id set
    // to the first view not found.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind runs right after its lookup and before librariesList is looked up, so
      // anything it throws comes before a missing librariesList can be reported.
      ViewLicenseHeaderBinding binding_header = ViewLicenseHeaderBinding.bind(header);

      id = R.id.librariesList;
      RecyclerView librariesList = ViewBindings.findChildViewById(rootView, id);
      if (librariesList == null) {
        break missingId;
      }

      id = R.id.licenseInfo;
      View licenseInfo = ViewBindings.findChildViewById(rootView, id);
      if (licenseInfo == null) {
        break missingId;
      }
      // licenseInfo is bound only after librariesList was found, so a missing list is reported
      // even if this include would also fail.
      ViewLicenseInfoBinding binding_licenseInfo = ViewLicenseInfoBinding.bind(licenseInfo);

      return new FragmentLicenseLibrariesBinding((LinearLayout) rootView, binding_header, librariesList, binding_licenseInfo);
    }
    // When the id is unknown to rootView's resources, getResourceName throws
    // Resources.NotFoundException instead of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

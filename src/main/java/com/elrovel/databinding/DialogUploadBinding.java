/*
 * Wraps an inflated dialog_upload view tree. bind checks the button, the title and the upload
 * progress bar in that order, and returns a binding holding them and the LinearLayout root. Fields
 * are final and public, so callers reach the views directly without further lookups.
 */
package com.elrovel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** View binding for res/layout/dialog_upload.xml, written like the generated ones. */
public final class DialogUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final MaterialButton button;
  @NonNull
  public final TextView title;
  @NonNull
  public final LinearProgressIndicator uploadProgressBar;

  private DialogUploadBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton button, @NonNull TextView title, @NonNull LinearProgressIndicator uploadProgressBar) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
    this.uploadProgressBar = uploadProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUploadBinding bind(@NonNull View rootView) {
    // The body of this method is what the view binding compiler writes: each required view is
    // looked up in turn and the first missing one is named in the exception.
    int id;
    // Leaving the labelled block with break keeps id at the failing lookup; the success path
    // returns from inside the block, so the lines after it run only on failure.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The order decides which view is named when several are missing: if both title and
      // uploadProgressBar are absent, the exception names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.uploadProgressBar;
      LinearProgressIndicator uploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressBar == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, so a root of another type gets past all three lookups
      // and then throws ClassCastException.
      return new DialogUploadBinding((LinearLayout) rootView, button, title, uploadProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

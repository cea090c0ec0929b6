/*
 * Wraps an already inflated dialog_download view tree, with no inflate method, so the caller
 * inflates the layout itself. bind looks up the button, the linear progress indicator and the
 * title, and returns a binding that holds those three and the root. If any lookup fails, no object
 * is built and the exception carries that view's resource name.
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

/** View binding for res/layout/dialog_download.xml, written like the generated ones. */
public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final MaterialButton button;
  @NonNull
  public final LinearProgressIndicator indicator;
  @NonNull
  public final TextView title;

  private DialogDownloadBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton button, @NonNull LinearProgressIndicator indicator, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.indicator = indicator;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    // The body of this method is what the view binding compiler writes: each required view is
    // looked up in turn and the first missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout passes every lookup and only fails here, with
      // ClassCastException.
      return new DialogDownloadBinding((LinearLayout) rootView, button, indicator, title);
    }
    // id still holds the step that broke out, and getResourceName turns it into the
    // package:type/entry form; a missing indicator, for example, is reported by the name of
    // R.id.indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.elrovel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;
import com.google.android.material.button.MaterialButton;

/** View binding for res/layout/fragment_cache_settings.xml, written like the generated ones. */
public final class FragmentCacheSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final MaterialButton button;
  @NonNull
  public final TextView textCacheSize;

  private FragmentCacheSettingsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton button, @NonNull TextView textCacheSize) {
    this.rootView = rootView;
    this.button = button;
    this.textCacheSize = textCacheSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCacheSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is what the view binding compiler writes: each required view is
    // looked up in turn and the first missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.textCacheSize;
      TextView textCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (textCacheSize == null) {
        break missingId;
      }

      return new FragmentCacheSettingsBinding((LinearLayout) rootView, button, textCacheSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an inflated fragment_media_backup_settings tree whose root is a ScrollView. bind looks up
 * four SwitchMaterial views and a hint TextView, in that order, and stores them in final public
 * fields. Callers read and change the switch states through these fields, without any lookup of
 * their own. A layout that lacks any of the five views makes bind throw, naming the first one it
 * could not find.
 */
package com.elrovel.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/** View binding for res/layout/fragment_media_backup_settings.xml, written like the generated ones. */
public final class FragmentMediaBackupSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;
  @NonNull
  public final SwitchMaterial switchAutoBackup;
  @NonNull
  public final SwitchMaterial switchPhotos;
  @NonNull
  public final SwitchMaterial switchVideos;
  @NonNull
  public final SwitchMaterial switchWifiOnly;
  @NonNull
  public final TextView textHint;

  /**
   * The private constructor lets bind check all five views first, so an instance never has a null
   * field.
   */
  private FragmentMediaBackupSettingsBinding(@NonNull ScrollView rootView, @NonNull SwitchMaterial switchAutoBackup, @NonNull SwitchMaterial switchPhotos, @NonNull SwitchMaterial switchVideos, @NonNull SwitchMaterial switchWifiOnly, @NonNull TextView textHint) {
    this.rootView = rootView;
    this.switchAutoBackup = switchAutoBackup;
    this.switchPhotos = switchPhotos;
    this.switchVideos = switchVideos;
    this.switchWifiOnly = switchWifiOnly;
    this.textHint = textHint;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaBackupSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is what the view binding compiler writes: each required view is
    // looked up in turn and the first missing one is named in the exception.
    int id;
    // Each of the five steps sets id, looks the view up, and breaks out on null, leaving id at the
    // failing step.
    missingId: {
      id = R.id.switchAutoBackup;
      SwitchMaterial switchAutoBackup = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoBackup == null) {
        break missingId;
      }

      id = R.id.switchPhotos;
      SwitchMaterial switchPhotos = ViewBindings.findChildViewById(rootView, id);
      if (switchPhotos == null) {
        break missingId;
      }

      // The switches are checked in field order: if switchPhotos and switchVideos are both
      // missing, only switchPhotos is named.
      id = R.id.switchVideos;
      SwitchMaterial switchVideos = ViewBindings.findChildViewById(rootView, id);
      if (switchVideos == null) {
        break missingId;
      }

      id = R.id.switchWifiOnly;
      SwitchMaterial switchWifiOnly = ViewBindings.findChildViewById(rootView, id);
      if (switchWifiOnly == null) {
        break missingId;
      }

      id = R.id.textHint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      // The ScrollView cast runs last, so a layout whose root changed type gets past the lookups
      // and then fails with ClassCastException.
      return new FragmentMediaBackupSettingsBinding((ScrollView) rootView, switchAutoBackup, switchPhotos, switchVideos, switchWifiOnly, textHint);
    }
    // getResourceName gives the package:type/entry form of id, and throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

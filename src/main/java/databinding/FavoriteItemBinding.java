/*
 * Binds one favourite row. inflate builds the view tree and passes it to bind, which looks up
 * eleven child views by id and hands them to the private constructor, so bind is the only way to
 * get an instance. Callers then reach each view through its public final field, and the root
 * through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;

/** View binding for res/layout/favorite_item.xml, written like the generated ones. */
public final class FavoriteItemBinding implements ViewBinding {
  /**
   * Private, so callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final TextView dateTimeView;
  @NonNull
  public final TextView fileSizeView;
  @NonNull
  public final FrameLayout iconView;
  /**
   * Field names are the camel-case form of the layout ids, so image_file becomes imageFile.
   */
  @NonNull
  public final AppCompatImageView imageFile;
  @NonNull
  public final AppCompatImageView imageViewFavorite;
  @NonNull
  public final AppCompatImageView imageViewLocked;
  @NonNull
  public final AppCompatImageView imageViewReadOnly;
  @NonNull
  public final AppCompatImageView imageViewShared;
  @NonNull
  public final TextView infoView;
  @NonNull
  public final AppCompatImageView menuButton;
  @NonNull
  public final TextView nameView;

  private FavoriteItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateTimeView, @NonNull TextView fileSizeView, @NonNull FrameLayout iconView, @NonNull AppCompatImageView imageFile, @NonNull AppCompatImageView imageViewFavorite, @NonNull AppCompatImageView imageViewLocked, @NonNull AppCompatImageView imageViewReadOnly, @NonNull AppCompatImageView imageViewShared, @NonNull TextView infoView, @NonNull AppCompatImageView menuButton, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.dateTimeView = dateTimeView;
    this.fileSizeView = fileSizeView;
    this.iconView = iconView;
    this.imageFile = imageFile;
    this.imageViewFavorite = imageViewFavorite;
    this.imageViewLocked = imageViewLocked;
    this.imageViewReadOnly = imageViewReadOnly;
    this.imageViewShared = imageViewShared;
    this.infoView = infoView;
    this.menuButton = menuButton;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which bind needs. The parent still supplies the layout parameters, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.favorite_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required child is absent, so an inflated layout missing one fails here.
    return bind(root);
  }

  @NonNull
  public static FavoriteItemBinding bind(@NonNull View rootView) {
    // The body of this method is what the view binding compiler writes: each required view is
    // looked up in turn and the first missing one is named in the exception.
    int id;
    // For example, if the layout lacks image_view_locked, the first five lookups succeed and id is
    // left as R.id.image_view_locked. The break then skips the return and reaches the throw below,
    // naming that id.
    missingId: {
      id = R.id.dateTimeView;
      TextView dateTimeView = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeView == null) {
        break missingId;
      }

      id = R.id.fileSizeView;
      TextView fileSizeView = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeView == null) {
        break missingId;
      }

      id = R.id.iconView;
      FrameLayout iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.image_file;
      AppCompatImageView imageFile = ViewBindings.findChildViewById(rootView, id);
      if (imageFile == null) {
        break missingId;
      }

      id = R.id.image_view_favorite;
      AppCompatImageView imageViewFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFavorite == null) {
        break missingId;
      }

      id = R.id.image_view_locked;
      AppCompatImageView imageViewLocked = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLocked == null) {
        break missingId;
      }

      id = R.id.image_view_read_only;
      AppCompatImageView imageViewReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (imageViewReadOnly == null) {
        break missingId;
      }

      id = R.id.image_view_shared;
      AppCompatImageView imageViewShared = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShared == null) {
        break missingId;
      }

      id = R.id.infoView;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.menuButton;
      AppCompatImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout fails
      // here with a ClassCastException.
      return new FavoriteItemBinding((ConstraintLayout) rootView, dateTimeView, fileSizeView, iconView, imageFile, imageViewFavorite, imageViewLocked, imageViewReadOnly, imageViewShared, infoView, menuButton, nameView);
    }
    // getResourceName gives the full package:id/entry form, so the message shows the exact layout
    // id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of one file row so callers reach them as typed fields instead of looking them up
 * by id. Whoever creates it passes all thirteen views through the public constructor, and nothing
 * here finds or checks them. Every field is final, so the set of views is fixed for the binding's
 * life, and getRoot hands back the row's ConstraintLayout.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for res/layout/file_list_item.xml, written like the generated ones. */
public final class FileListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final View coverView;
  @NonNull
  public final AppCompatImageView imageFile;
  @NonNull
  public final AppCompatImageView imageMore;
  @NonNull
  public final LinearLayoutCompat imageStatusesContainer;
  @NonNull
  public final AppCompatImageView imageViewFavorite;
  @NonNull
  public final AppCompatImageView imageViewLocked;
  @NonNull
  public final AppCompatImageView imageViewReadOnly;
  @NonNull
  public final AppCompatImageView imageViewShared;
  @NonNull
  public final TextView textDate;
  @NonNull
  public final TextView textSeparator;
  @NonNull
  public final TextView textSize;
  @NonNull
  public final TextView textName;

  public FileListItemBinding(@NonNull ConstraintLayout rootView, @NonNull View coverView, @NonNull AppCompatImageView imageFile, @NonNull AppCompatImageView imageMore, @NonNull LinearLayoutCompat imageStatusesContainer, @NonNull AppCompatImageView imageViewFavorite, @NonNull AppCompatImageView imageViewLocked, @NonNull AppCompatImageView imageViewReadOnly, @NonNull AppCompatImageView imageViewShared, @NonNull TextView textDate, @NonNull TextView textSeparator, @NonNull TextView textSize, @NonNull TextView textName) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.imageFile = imageFile;
    this.imageMore = imageMore;
    this.imageStatusesContainer = imageStatusesContainer;
    this.imageViewFavorite = imageViewFavorite;
    this.imageViewLocked = imageViewLocked;
    this.imageViewReadOnly = imageViewReadOnly;
    this.imageViewShared = imageViewShared;
    this.textDate = textDate;
    this.textSeparator = textSeparator;
    this.textSize = textSize;
    this.textName = textName;
  }

  /**
   * Returns the ConstraintLayout given as rootView; the override narrows the interface's View
   * return type so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Keeps five views of a list row, handed in through the public constructor with no lookup or
 * checks: the ConstraintLayout root, an icon, a more button, a date-time text and a name text.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for res/layout/file_list_item.xml, written like the generated ones. */
public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final AppCompatImageView icon;
  @NonNull
  public final AppCompatImageView imageMore;
  @NonNull
  public final TextView dateTime;
  @NonNull
  public final TextView name;

  public ItemRowBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon, @NonNull AppCompatImageView imageMore, @NonNull TextView dateTime, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.imageMore = imageMore;
    this.dateTime = dateTime;
    this.name = name;
  }

  /**
   * Returns the root given to the constructor, typed as ConstraintLayout through the narrowed
   * override.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Keeps the views of one public link row in final fields set by the public constructor: its
 * ConstraintLayout root, a file icon, a more button and three texts.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for res/layout/public_link_item.xml, written like the generated ones. */
public final class PublicLinkItemBinding implements ViewBinding {
  /**
   * rootView is public here, so callers can reach the root either directly or through getRoot;
   * both give the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final AppCompatImageView imageFile;
  @NonNull
  public final AppCompatImageView imageMore;
  @NonNull
  public final TextView tvCreatedDate;
  @NonNull
  public final TextView tvLastVisit;
  @NonNull
  public final TextView tvName;

  /**
   * Each argument is stored unchanged; there is no lookup by id.
   */
  public PublicLinkItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageFile, @NonNull AppCompatImageView imageMore, @NonNull TextView tvCreatedDate, @NonNull TextView tvLastVisit, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imageFile = imageFile;
    this.imageMore = imageMore;
    this.tvCreatedDate = tvCreatedDate;
    this.tvLastVisit = tvLastVisit;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

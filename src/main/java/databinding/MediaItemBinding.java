/*
 * Keeps one media item: a FrameLayout root and an AppCompatImageView, both given through the
 * constructor. getRoot returns the FrameLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/** View binding for res/layout/media_photo_item.xml, written like the generated ones. */
public final class MediaItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final AppCompatImageView image;

  /**
   * Stores the two views as given; nothing checks that image is a child of rootView.
   */
  public MediaItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

/*
 * Holds the root LinearLayout of a grid cell with its image and name views. It has no bind or
 * inflate method, so it is built by passing views already found to the public constructor, which
 * stores them as given.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/** View binding for res/layout/file_grid_item.xml, written like the generated ones. */
public final class FileGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final AppCompatImageView imageFile;
  @NonNull
  public final TextView textName;

  public FileGridItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageFile, @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageFile = imageFile;
    this.textName = textName;
  }

  /**
   * Returns the same root the constructor stored.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

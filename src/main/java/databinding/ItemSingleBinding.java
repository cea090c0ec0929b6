/*
 * Wraps only a settings row's ConstraintLayout root. With no child fields, callers act on the row
 * as a whole through getRoot.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for res/layout/settings_item_logout.xml, written like the generated ones. */
public final class ItemSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public ItemSingleBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

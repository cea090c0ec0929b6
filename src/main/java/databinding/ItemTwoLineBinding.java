/*
 * Keeps a settings row's ConstraintLayout root together with a title TextView and a value
 * TextView. All three come in through the constructor and stay fixed in final fields.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for res/layout/settings_item_account.xml, written like the generated ones. */
public final class ItemTwoLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView valueView;

  /**
   * No lookups happen here, so the caller must pass the two texts from inside this same root.
   */
  public ItemTwoLineBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

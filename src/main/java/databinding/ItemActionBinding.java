/*
 * Wraps a ConstraintLayout row and its one title TextView. The header and action factories differ
 * only in which id they look the title up under: titleView for headers, text_name for actions.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrovel.R;

/** View binding for res/layout/settings_item_action.xml, written like the generated ones. */
public final class ItemActionBinding implements ViewBinding {
  /**
   * Unlike the private roots in the other bindings, root is public and can be read directly as
   * well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout root;
  @NonNull
  public final TextView titleView;

  public ItemActionBinding(@NonNull ConstraintLayout root, @NonNull TextView titleView) {
    this.root = root;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /** Binds a settings section header (settings_item_header). */
  @NonNull
  public static ItemActionBinding bindHeader(@NonNull View rootView) {
    return bind(rootView, R.id.titleView);
  }

  /** Binds a settings action row (settings_item_action). */
  @NonNull
  public static ItemActionBinding bindAction(@NonNull View rootView) {
    return bind(rootView, R.id.text_name);
  }

  @NonNull
  private static ItemActionBinding bind(@NonNull View rootView, int id) {
    TextView titleView = ViewBindings.findChildViewById(rootView, id);
    if (titleView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemActionBinding((ConstraintLayout) rootView, titleView);
  }
}

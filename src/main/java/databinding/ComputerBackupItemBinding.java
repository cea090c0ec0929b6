/*
 * Holds the root ConstraintLayout and four TextViews of one computer backup row. There is no bind
 * or inflate method, so whoever builds the row looks up the views and passes them to the public
 * constructor, which stores them without checking.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for res/layout/computer_backup_item.xml, written like the generated ones. */
public final class ComputerBackupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final TextView created;
  @NonNull
  public final TextView lastConnected;
  @NonNull
  public final TextView name;
  @NonNull
  public final TextView version;

  public ComputerBackupItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView created, @NonNull TextView lastConnected, @NonNull TextView name, @NonNull TextView version) {
    this.rootView = rootView;
    this.created = created;
    this.lastConnected = lastConnected;
    this.name = name;
    this.version = version;
  }

  /**
   * Gives back the root exactly as the constructor received it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Keeps the views of one slider page: a FrameLayout root, a zoomable image, a circular progress
 * indicator, an error LinearLayout, an error text and a retry button. All come in through the
 * constructor and stay in final fields, and getRoot returns the FrameLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.elrovel.common.view.utils.ClickableZoomageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/** View binding for res/layout/slider_item.xml, written like the generated ones. */
public final class SliderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearLayout errorLayout;
  @NonNull
  public final ClickableZoomageView image;
  @NonNull
  public final CircularProgressIndicator progressBar;
  @NonNull
  public final MaterialButton retryButton;
  @NonNull
  public final TextView textViewError;

  /**
   * Stores the views as given. This class never changes which of image, progressBar or errorLayout
   * is visible; that is left to whoever holds the binding.
   */
  public SliderItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout errorLayout, @NonNull ClickableZoomageView image, @NonNull CircularProgressIndicator progressBar, @NonNull MaterialButton retryButton, @NonNull TextView textViewError) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.image = image;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.textViewError = textViewError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

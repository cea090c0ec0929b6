/*
 * Derives ripple colors from a base ColorStateList by doubling the alpha of each chosen color,
 * checks a list for a transparent default on older Android, and tests whether a state set pairs
 * enabled with an active state.
 */
package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public abstract class RippleColors {

  public static final String TAG = RippleColors.class.getSimpleName();

  public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
  public static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
  public static final int[] SELECTED_PRESSED_STATE = {
      android.R.attr.state_selected, android.R.attr.state_pressed
  };
  public static final int[] SELECTED_STATE = {android.R.attr.state_selected};
  public static final int[] ENABLED_PRESSED_STATE = {
      android.R.attr.state_enabled, android.R.attr.state_pressed
  };

  /** Creates a ripple {@link ColorStateList} from the color's alpha. */
  public static ColorStateList createRippleColorStateList(ColorStateList color) {
    // ColorStateList picks the first spec that the current state contains; StateSet.NOTHING is
    // empty and matches any state, so it must stay last as the fallback.
    int[][] stateSet = {
        SELECTED_STATE,
        FOCUSED_STATE,
        StateSet.NOTHING,
    };
    // Colors pair with specs by index: selected uses the selected-and-pressed color, focused uses
    // the focused color, and the fallback uses the pressed color.
    int[] colorSet = {
        getRippleColor(color, SELECTED_PRESSED_STATE),
        getRippleColor(color, FOCUSED_STATE),
        getRippleColor(color, PRESSED_STATE),
    };
    return new ColorStateList(stateSet, colorSet);
  }

  public static int getRippleColor(ColorStateList color, int[] state) {
    // A null list gives 0, whose alpha stays 0. Example: alpha 0x40 (64) becomes 128, while alpha
    // 0x90 (144) would become 288 and is capped at 0xFF.
    int colorForState = color != null ? color.getColorForState(state, color.getDefaultColor()) : 0;
    return ColorUtils.setAlphaComponent(
        colorForState, Math.min(Color.alpha(colorForState) * 2, 0xFF));
  }

  public static ColorStateList ensureNonTransparent(ColorStateList color) {
    if (color == null) {
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
    // Warns only on API 27 and below; the list is returned unchanged either way.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
        && Color.alpha(color.getDefaultColor()) == 0
        && Color.alpha(color.getColorForState(ENABLED_PRESSED_STATE, 0)) != 0) {
      Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish"
          + " ripple animations.");
    }
    return color;
  }

  /* Whether the states hold enabled together with focused, pressed or hovered. */
  public static boolean hasEnabledAndActiveState(int[] stateSet) {
    // An empty array returns false; {enabled, pressed} returns true, while {pressed} alone returns
    // false.
    boolean foundEnabled = false;
    boolean foundStateTrigger = false;
    for (int i : stateSet) {
      if (i == android.R.attr.state_enabled) {
        foundEnabled = true;
      } else if (i == android.R.attr.state_focused
          || i == android.R.attr.state_pressed
          || i == android.R.attr.state_hovered) {
        foundStateTrigger = true;
      }
    }
    return foundEnabled && foundStateTrigger;
  }
}

/*
 * Recolors the positive and negative buttons of a date picker dialog when it is shown, reading
 * both colors through the hosting fragment's context.
 */
package dialog.listeners

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import com.elrovel.common.view.dialog.DatePickerFragment

class DatePickerShowListener(
    val fragment: DatePickerFragment,
    val datePickerDialog: DatePickerDialog
) : DialogInterface.OnShowListener {
    /**
     * The dialog argument is ignored; the buttons come from the datePickerDialog given at
     * construction, and requireContext throws if the fragment is no longer attached.
     */
    override fun onShow(dialog: DialogInterface?) {
        // color resources for the positive and negative buttons
        val confirmColor = ContextCompat.getColor(fragment.requireContext(), 2131099712)
        val neutralColor = ContextCompat.getColor(fragment.requireContext(), 2131099707)
        // getButton can return the dialog's buttons only once they exist, which is why the colors
        // are applied in onShow.
        datePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(confirmColor)
        datePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(neutralColor)
    }

}

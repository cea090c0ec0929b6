/*
 * Shows a platform date picker preset to the date in its navigation arguments, with days before
 * the current instant disabled. It acts as its own date listener, so onCreateDialog builds the
 * dialog and onDateSet sends the picked day as a fragment result under the argument's result key,
 * then pops itself from the navigation back stack.
 */
package com.elrovel.common.view.dialog

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import dialog.listeners.DatePickerShowListener
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

@AndroidEntryPoint
class DatePickerFragment: DialogFragment(), OnDateSetListener {
    val navArgs by navArgs<DatePickerFragmentArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c: ZonedDateTime = navArgs.date
        val year: Int = c.getYear()
        // ZonedDateTime months run 1 to 12 but DatePickerDialog expects 0 to 11, so March (3)
        // becomes 2.
        val month: Int = c.getMonthValue() - 1
        val day: Int = c.getDayOfMonth()
        val dialog = DatePickerDialog(requireActivity(), this, year, month, day)
        dialog.datePicker.minDate = Instant.now().toEpochMilli()
        dialog.setOnShowListener(DatePickerShowListener(this, dialog))
        return dialog
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Without a result key nothing is sent and this method leaves the dialog on the back
        // stack.
        navArgs.resultKey?.let {
            // month + 1 undoes the 0-based shift from the picker; the time part is fixed at
            // 01:01:01 plus one nanosecond in the device's zone.
            val result = bundleOf(
                KEY_SELECTED_DATE to ZonedDateTime.of(
                    year,
                    month + 1,
                    dayOfMonth,
                    1,
                    1,
                    1,
                    1,
                    ZoneId.systemDefault()
                )
            )
            parentFragmentManager.setFragmentResult(it, result)
            findNavController().popBackStack()
        }
    }

    companion object {
        const val KEY_SELECTED_DATE = "DatePickerFragment.SELECTED_DATE"
    }
}

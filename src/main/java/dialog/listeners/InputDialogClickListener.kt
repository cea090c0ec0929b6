/*
 * Handles the confirm click of an input dialog. It dismisses the dialog fragment and, when a
 * result key is set, posts a bundle with a positive flag, the typed text and the caller's param.
 */
package dialog.listeners

import android.content.DialogInterface
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputEditText
import com.elrovel.common.view.dialog.InputDialogFragment
import databinding.DialogInputBinding

class InputDialogClickListener(
    val fragment: InputDialogFragment,
    val binding: DialogInputBinding
) : DialogInterface.OnClickListener {
    /**
     * The clicked button index is ignored, so every click handled here reports a positive result.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.dismiss()
        // With no requestKey, dismiss() still runs but no result is sent.
        fragment.navArgs.resultKey?.also { result ->
            val resultData = bundleOf(
                "InputDialogFragment.extras.POSITIVE_RESULT" to true,
                "InputDialogFragment.extras.VALUE_RESULT" to binding.edit.text.toString(),
                "InputDialogFragment.extras.PARAM" to fragment.navArgs.param
            )
            // forActivity picks which fragment manager delivers the bundle; a receiver must be
            // registered on that same manager under the same key to get it.
            if (fragment.navArgs.forActivity) {
                fragment.requireActivity().supportFragmentManager.setFragmentResult(result, resultData)
            } else
                fragment.parentFragmentManager.setFragmentResult(result, resultData)
        }
    }
}

/*
 * Reports button clicks from message and input dialogs back to whoever asked for the result. Each
 * branch casts the owner to the dialog type it expects, dismisses it, and then, if a result key is
 * set, sends a bundle with one result flag plus the caller's param. The bundle goes through the
 * activity's fragment manager or the parent fragment manager, chosen by forActivity.
 */
package dialog.listeners

import android.content.DialogInterface
import androidx.core.os.bundleOf
import com.elrovel.common.view.dialog.InputDialogFragment
import com.elrovel.common.view.dialog.MessageDialogFragment
import ui.base.LoggingFragment

/**
 * resultType is fixed at construction, so each button needs its own instance carrying its own
 * type.
 */
class ResultDialogClickListener(
    val owner: LoggingFragment,
    val resultType: Int
) : DialogInterface.OnClickListener {
    /**
     * The clicked index in which is not read; the branch comes only from resultType.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // 0, 1 and 2 are the positive, negative and neutral buttons of a message dialog,
        // anything else is the negative button of an input dialog
        when (resultType) {
            0 -> {
                // This cast throws ClassCastException if the owner is not a MessageDialogFragment,
                // so types 0 to 2 must only be paired with message dialogs.
                val fragment = owner as MessageDialogFragment
                // dismiss() runs before the result is built, and it runs even when requestKey is null and
                // nothing is sent.
                fragment.dismiss()
                fragment.args.resultKey?.also { result ->
                    val resultData = bundleOf(
                        "MessageDialogFragment.extras.POSITIVE_RESULT" to true,
                        "MessageDialogFragment.extras.PARAM" to fragment.args.param
                    )
                    // With forActivity set, the result goes to the activity's manager; otherwise
                    // it goes to the manager that holds this dialog.
                    if (fragment.args.forActivity) {
                        fragment.requireActivity().supportFragmentManager.setFragmentResult(result, resultData)
                    } else
                        fragment.parentFragmentManager.setFragmentResult(result, resultData)
                }
            }

            // Same flow as the positive branch, but the flag key is NEGATIVE_RESULT; a receiver
            // tells buttons apart by which key is present, since every flag is true.
            1 -> {
                val fragment = owner as MessageDialogFragment
                fragment.dismiss()
                fragment.args.resultKey?.also { result ->
                    val resultData = bundleOf(
                        "MessageDialogFragment.extras.NEGATIVE_RESULT" to true,
                        "MessageDialogFragment.extras.PARAM" to fragment.args.param
                    )
                    if (fragment.args.forActivity) {
                        fragment.requireActivity().supportFragmentManager.setFragmentResult(result, resultData)
                    } else
                        fragment.parentFragmentManager.setFragmentResult(result, resultData)
                }
            }

            // Neutral button: only the flag key differs from the two branches above.
            2 -> {
                val fragment = owner as MessageDialogFragment
                fragment.dismiss()
                fragment.args.resultKey?.also { result ->
                    val resultData = bundleOf(
                        "MessageDialogFragment.extras.NEUTRAL_RESULT" to true,
                        "MessageDialogFragment.extras.PARAM" to fragment.args.param
                    )
                    if (fragment.args.forActivity) {
                        fragment.requireActivity().supportFragmentManager.setFragmentResult(result, resultData)
                    } else
                        fragment.parentFragmentManager.setFragmentResult(result, resultData)
                }
            }

            else -> {
                // Any type outside 0 to 2, such as 3 or -1, lands here and needs an
                // InputDialogFragment owner; unlike the confirm path in InputDialogClickListener,
                // no typed text is sent.
                val fragment = owner as InputDialogFragment
                fragment.dismiss()
                fragment.navArgs.resultKey?.also { result ->
                    val resultData = bundleOf(
                        "InputDialogFragment.extras.NEGATIVE_RESULT" to true,
                        "InputDialogFragment.extras.PARAM" to fragment.navArgs.param
                    )
                    // The same forActivity rule picks the target manager as in the message dialog
                    // branches.
                    if (fragment.navArgs.forActivity) {
                        fragment.requireActivity().supportFragmentManager.setFragmentResult(result, resultData)
                    } else
                        fragment.parentFragmentManager.setFragmentResult(result, resultData)
                }
            }
        }
    }

}

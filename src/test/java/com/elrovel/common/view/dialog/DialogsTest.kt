/*
 * Drives the signed-in app: listeners on the content NavHost's child fragment manager collect each
 * dialog's result bundle by key, then the test navigates to a dialog, presses one of its buttons
 * through Robolectric's shadow, waits for the bundle and checks its extras.
 */
package com.elrovel.common.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.testing.RunningApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The common dialogs open from AppDirections on the main screen and hand back their results. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DialogsTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun messageAndInputDialogsReturnTheirResults() {
        app.start().signIn()
        // The listeners go on the NavHost's child manager, the one whose fragments the dialogs
        // become, and live as long as the activity does.
        val host = app.screen.childFragmentManager.findFragmentById(R.id.contentFragment) as NavHostFragment
        val results = mutableMapOf<String, Bundle>()
        listOf("message", "input").forEach { key ->
            host.childFragmentManager.setFragmentResultListener(key, app.activity) { k, bundle -> results[k] = bundle }
        }

        host.navController.navigate(
            AppDirections.showMessageDialog(title = "Delete?", message = "a.txt", negativeButton = "No", resultKey = "message", param = "a")
        )
        // The dialog is shown on the main looper, so the looper is idled before ShadowDialog can
        // return it.
        app.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        app.until("message result") { "message" in results }
        // The message dialog's bundle records which button was pressed and hands back the param
        // given at navigation unchanged.
        assertEquals(true, results["message"]!!.getBoolean("MessageDialogFragment.extras.NEGATIVE_RESULT"))
        assertEquals("a", results["message"]!!.getString("MessageDialogFragment.extras.PARAM"))

        host.navController.navigate(AppDirections.showInputDialog(title = "Name", resultKey = "input", defaultValue = "photo.jpg"))
        app.idle()
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        // The typed text replaces the default "photo.jpg", so the result proves the edited value
        // is returned rather than the default.
        input.findViewById<EditText>(R.id.edit)!!.setText("holiday.jpg")
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.until("input result") { "input" in results }
        assertEquals("holiday.jpg", results["input"]!!.getString("InputDialogFragment.extras.VALUE_RESULT"))
    }
}

/*
 * Handles the document-scanner activity's result. An OK code with a scanning result saves its PDF
 * through the fragment's view model, and any other outcome leaves the screen through back().
 */
package com.elrovel.features.scan.view.scan

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult

internal class ScanResultCallback(private val fragment: NewScanFragment) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val scanningResult: GmsDocumentScanningResult? = result.data?.getParcelableExtra("extra_scanning_result")
        if (result.resultCode == Activity.RESULT_OK && scanningResult != null) {
            // If the result carries no PDF URI, neither savePdf nor back is called.
            scanningResult.pdf?.uri?.let { fragment.viewModel.savePdf(it) }
        } else {
            fragment.viewModel.back()
        }
    }
}

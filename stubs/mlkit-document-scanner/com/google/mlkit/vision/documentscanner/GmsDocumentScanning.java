/*
 * Stand-in for ML Kit's com.google.mlkit.vision.documentscanner.GmsDocumentScanning and its
 * scanner client (play-services-mlkit-document-scanner is not served here). Unlike the real client,
 * getStartScanIntent answers synchronously: it returns an IntentSender for the scanner activity
 * (action com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT, which a test or fake app provides and
 * answers with "extra_scanning_result"), and throws IllegalStateException when no activity
 * handles that action, as the real client fails its task when Play services lack the scanner.
 */
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

public final class GmsDocumentScanning {
    public static final String ACTION_SCAN_DOCUMENT = "com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT";

    private GmsDocumentScanning() {}

    public static Scanner getClient(GmsDocumentScannerOptions options) {
        return new Scanner(options);
    }

    /** The scanner client. */
    public static final class Scanner {
        private final GmsDocumentScannerOptions options;

        Scanner(GmsDocumentScannerOptions options) {
            this.options = options;
        }

        public IntentSender getStartScanIntent(Activity activity) {
            Intent intent = new Intent(ACTION_SCAN_DOCUMENT)
                    .putExtra("boolean_extra_gallery_import_allowed", options.galleryImportAllowed)
                    .putExtra("int_array_extra_result_formats", options.resultFormats)
                    .putExtra("int_extra_default_capture_mode", options.scannerMode);
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new IllegalStateException("Document scanner is not available");
            }
            return PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE).getIntentSender();
        }
    }
}

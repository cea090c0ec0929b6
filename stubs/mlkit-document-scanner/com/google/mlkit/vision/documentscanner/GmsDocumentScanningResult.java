/*
 * Stand-in for ML Kit's com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
 * (com.google.android.gms:play-services-mlkit-document-scanner, a Google Play service that no
 * Maven registry here serves). Only what the app reads: the result extra "extra_scanning_result"
 * carries it, getPdf().getUri() is the scanned PDF.
 */
package com.google.mlkit.vision.documentscanner;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class GmsDocumentScanningResult implements Parcelable {

    /** The scanned document as one PDF file. */
    public static final class Pdf {
        private final Uri uri;
        private final int pageCount;

        public Pdf(Uri uri, int pageCount) {
            this.uri = uri;
            this.pageCount = pageCount;
        }

        public Uri getUri() { return uri; }

        public int getPageCount() { return pageCount; }
    }

    private final Pdf pdf;

    public GmsDocumentScanningResult(Pdf pdf) {
        this.pdf = pdf;
    }

    /** The PDF, or null when PDF was not among the requested result formats. */
    public Pdf getPdf() { return pdf; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pdf == null ? null : pdf.uri, flags);
        dest.writeInt(pdf == null ? 0 : pdf.pageCount);
    }

    public static final Creator<GmsDocumentScanningResult> CREATOR = new Creator<GmsDocumentScanningResult>() {
        @Override
        public GmsDocumentScanningResult createFromParcel(Parcel in) {
            Uri uri = in.readParcelable(Uri.class.getClassLoader());
            int pages = in.readInt();
            return new GmsDocumentScanningResult(uri == null ? null : new Pdf(uri, pages));
        }

        @Override
        public GmsDocumentScanningResult[] newArray(int size) { return new GmsDocumentScanningResult[size]; }
    };
}

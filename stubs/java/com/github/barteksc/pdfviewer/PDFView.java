// Stand-in for AndroidPdfViewer's PDFView (renders with native pdfium, not served here): a plain View that opens the file and draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A configurator for the document at the given address. */
    public b_2 B(Uri uri) {
        return new b_2(uri);
    }

    /** Settings of one document, then j() to load it. */
    public class b_2 {
        private final Uri uri;
        boolean swipe, horizontal, doubleTap, annotations;
        int defaultPage;
        String password;
        Object scrollHandle;

        b_2(Uri uri) {
            this.uri = uri;
        }

        public b_2 i(boolean swipe) { this.swipe = swipe; return this; }

        public b_2 m(boolean horizontal) { this.horizontal = horizontal; return this; }

        public b_2 h(boolean doubleTap) { this.doubleTap = doubleTap; return this; }

        public b_2 f(int defaultPage) { this.defaultPage = defaultPage; return this; }

        public b_2 g(boolean annotations) { this.annotations = annotations; return this; }

        public b_2 k(String password) { this.password = password; return this; }

        public b_2 l(Object scrollHandle) { this.scrollHandle = scrollHandle; return this; }

        /** Loads the document: opens and reads the file. */
        public void j() {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                byte[] bytes = in.readAllBytes();
                Log.i("PDFView", "loaded " + uri + ": " + bytes.length + " bytes");
            } catch (IOException e) {
                throw new IllegalStateException("cannot open " + uri, e);
            }
        }
    }
}

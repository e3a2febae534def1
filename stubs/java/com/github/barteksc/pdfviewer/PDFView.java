// Stand-in for AndroidPdfViewer's PDFView (it renders with native pdfium, which does not run on the JVM): a plain View that opens the file and draws nothing.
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
    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** Settings of one document, then load() to load it. */
    public class Configurator {
        private final Uri uri;
        boolean swipe, horizontal, doubleTap, annotations;
        int defaultPage;
        String password;
        Object scrollHandle;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator enableSwipe(boolean swipe) { this.swipe = swipe; return this; }

        public Configurator swipeHorizontal(boolean horizontal) { this.horizontal = horizontal; return this; }

        public Configurator enableDoubletap(boolean doubleTap) { this.doubleTap = doubleTap; return this; }

        public Configurator defaultPage(int defaultPage) { this.defaultPage = defaultPage; return this; }

        public Configurator enableAnnotationRendering(boolean annotations) { this.annotations = annotations; return this; }

        public Configurator password(String password) { this.password = password; return this; }

        public Configurator scrollHandle(Object scrollHandle) { this.scrollHandle = scrollHandle; return this; }

        /** Loads the document: opens and reads the file. */
        public void load() {
            // The settings above are stored but never read here, unlike AndroidPdfViewer, where
            // they shape how pages are shown.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                byte[] bytes = in.readAllBytes();
                Log.i("PDFView", "loaded " + uri + ": " + bytes.length + " bytes");
            } catch (IOException e) {
                throw new IllegalStateException("cannot open " + uri, e);
            }
        }
    }
}

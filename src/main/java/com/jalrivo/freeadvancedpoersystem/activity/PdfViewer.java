/*
 * Displays a PDF stored in the app's internal files directory and named by the "pdf_name" intent
 * extra, or shows a notice and a toast when that file is absent.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.freeadvancedpoersystem.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PdfViewer extends androidx.appcompat.app.AppCompatActivity {

    PDFView pdfView;
    TextView noPdfText;
    String pdfName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_viewer_activity);

        //set title of pdf viewer activity

        pdfName = getIntent().getStringExtra("pdf_name");
        setTitle(pdfName);


        pdfView = (PDFView) findViewById(R.id.pdfView);
        noPdfText=(TextView)findViewById(R.id.no_pdf);

        //checking if pdf exit or not

        File file = new File(getApplicationContext().getFilesDir(),pdfName+".pdf");
        // The file is looked up as <pdf_name>.pdf in getFilesDir(); for the name "Unit 1" that is
        // files/Unit 1.pdf. A missing extra leaves the name null, so the lookup becomes null.pdf.
        if (file.exists()){
            Uri pdf=Uri.fromFile(file);
            // Pages scroll vertically from the first page, with double-tap zoom, no password, no
            // scroll handle and annotations not drawn; nothing renders until load() is called.
            PDFView.Configurator configurator = pdfView.fromUri(pdf);
            configurator.enableSwipe(true);
            configurator.swipeHorizontal(false);
            configurator.enableDoubletap(true);
            configurator.defaultPage(0);
            configurator.enableAnnotationRendering(false);
            configurator.password(null);
            configurator.scrollHandle(null);
            configurator.load();
        } else {
            noPdfText.setVisibility(View.VISIBLE);
            Toast.makeText(PdfViewer.this,"PDF not exist please download it",Toast.LENGTH_SHORT).show();
        }


    }
}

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
        if (file.exists()){
            Uri pdf=Uri.fromFile(file);
            PDFView.b_2 view = pdfView.B(pdf);
            view.i(true);
            view.m(false);
            view.h(true);
            view.f(0);
            view.g(false);
            view.k(null);
            view.l(null);
            view.j();
        } else {
            noPdfText.setVisibility(View.VISIBLE);
            Toast.makeText(PdfViewer.this,"PDF not exist please download it",Toast.LENGTH_SHORT).show();
        }


    }
}

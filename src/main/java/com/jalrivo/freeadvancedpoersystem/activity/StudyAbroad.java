/*
 * Shows the study-abroad page from ApiConfig in an in-app WebView under a "Study Abroad" title.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrivo.freeadvancedpoersystem.R;

import app.core.common.util.ApiConfig;

/*
 * Study Abroad: the content site's study-abroad page
 * */
public class StudyAbroad extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Study Abroad");
        }
        WebView webView = findViewById(R.id.web_view);
        // Links followed on the page stay inside this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiConfig.studyAbroadUrl);
    }
}

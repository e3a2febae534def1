/*
 * A tab fragment that shows Wikipedia's search results for the host activity's query in a WebView.
 */
package app.search.results;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.SearchResultActivity;

/**
 * The "Wikipedia" tab: Wikipedia's search for the query.
 */
public class WikipediaResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_web, container, false);
        WebView webView = view.findViewById(R.id.web_view);
        // With a client set, links opened in the page load inside this WebView instead of an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The host must be a SearchResultActivity or the cast fails. Uri.encode escapes spaces and
        // symbols so the whole query stays one search parameter.
        webView.loadUrl("https://en.wikipedia.org/w/index.php?search=" + Uri.encode(((SearchResultActivity) getActivity()).getQuery()));
        return view;
    }
}

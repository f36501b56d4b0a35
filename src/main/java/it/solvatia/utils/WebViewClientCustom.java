package it.solvatia.utils;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientCustom extends WebViewClient {
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Handle the error
        showErrorPage(view, failingUrl);
    }

    /**
     *  Displays a custom "WebPage not available" page with a link to refresh the original URL.
     */
    private void showErrorPage(WebView view, String failingUrl) {
        // The failing URL is HTML-escaped so quotes cannot end the href attribute. A null URL
        // becomes the text "null".
        String customErrorPageHtml =
                        "<html><head></head>"
                        + "<body><a href = '" + TextUtils.htmlEncode(String.valueOf(failingUrl)) + "'>aggiorna</a></body></html>";
        // Loaded as it is: loadData would read '#' and '%' in the link as URL syntax
        view.loadDataWithBaseURL(null, customErrorPageHtml, "text/html", "UTF-8", null);
    }
}

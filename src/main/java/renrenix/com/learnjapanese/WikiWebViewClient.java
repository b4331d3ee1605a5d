/*
 * WebViewClient for the activity's in-app browser. It reports main-frame load errors through
 * showMessage, reloads pages that finish without having started, and adds each distinct non-empty
 * URL that does not contain data:text/html to the activity's wiki_pages list once it finishes. The
 * page_started flag links onPageStarted to the next onPageFinished call.
 */
package renrenix.com.learnjapanese;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WikiWebViewClient extends WebViewClient {
    public boolean page_started = false;
    public final MainActivity main;
    public final WebView webView;

    public WikiWebViewClient(MainActivity main, WebView webView) {
        this.main = main;
        this.webView = webView;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.page_started = true;
        super.onPageStarted(view, url, favicon);
    }

    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame())
            this.main.showMessage(this.main.activity.getResources().getString(R.string.err_external_url));
        super.onReceivedError(view, request, error);
    }

    public void onPageFinished(WebView view, String url) {
        // A finish with no onPageStarted since the last finish counts as a failed load. pdf_tries is
        // held on the activity, so the 20 reloads are counted across every page it loads.
        if (!this.page_started) {
            int i = this.main.pdf_tries;
            if (i < 20) {
                this.main.pdf_tries = i + 1;
                // Before each reload, sets to true the preference whose key is stored under
                // last_shown_w, using the key show_rank when none is stored.
                this.main.sp.edit().putBoolean(this.main.sp.getString("last_shown_w", "show_rank"), true).commit();
                this.webView.loadUrl(url);
                super.onPageFinished(view, url);
                return;
            }
        }
        // Resets the flag so the next finish must again follow a start; once 20 reloads are used
        // up, an unstarted finish falls through to here and is recorded like a normal one.
        this.page_started = false;
        if (!this.main.wiki_pages.contains(url) && url.length() > 0 && !url.contains("data:text/html")) {
            this.main.wiki_pages.add(url);
        }
        super.onPageFinished(view, url);
    }
}

/*
 * Creates a WebView as the whole content, enables JavaScript and loads the url from the intent.
 * When the page starts a download, the listener builds a DownloadManager request with the page's
 * user agent and mime type. It queues the request with the system service and shows a toast with
 * the guessed file name.
 */
package org.sybero.hearmyvoice.misc;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Shows the page given in the "url" extra. Links open inside the view, and files the page offers
 * are saved to the public Downloads folder, so callers obtain WRITE_EXTERNAL_STORAGE first.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, the WebView would hand a clicked link to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Takes the name from the Content-Disposition header, else from the url path, with
                // an extension guessed from the mime type.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // Sends the WebView's user agent, so the server sees the same client as for the
                // page itself.
                request.addRequestHeader("User-Agent", userAgent);
                // The notification shows during the download and stays after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);
                Toast.makeText(WebViewActivity.this, "Downloading " + fileName, Toast.LENGTH_SHORT).show();
            }
        });

        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

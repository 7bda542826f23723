/*
 * Shows a web page inside an embedded WebView, taking its address from the data string of the
 * launching intent, under a header of back, menu and home icons. onCreate wires the icons and then
 * passes that address to startWebView. startWebView installs a client that shows a progress view
 * while each page loads, turns a special link marker into a jump to the main screen, and answers
 * certificate errors with a dialog that refuses the page. The client and every setting are applied
 * before loadUrl, so even the first request uses them.
 */
package com.syroria.transportbn.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.R;

public class RDLWebActivity extends AppCompatActivity {
    /**
     * Header icons. Back goes through onBackPressed, while menu and home start a new activity on
     * top of this one without finishing it.
     */
    ImageView iv_menu, iv_back, iv_home;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webrdl);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        iv_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(RDLWebActivity.this, Humberg_menu.class));
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(RDLWebActivity.this, MainActivity.class));
            }
        });

        webView = findViewById(R.id.webView);
        // getDataString gives the intent's data URI as text, or null when the intent carries no
        // data, and that value is loaded as is.
        startWebView(getIntent().getDataString());

    }

    /**
     * Must run after webView has been found in onCreate, because every step below works on that
     * view.
     */
    private void startWebView(String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // progress1 is looked up on each callback, shown when a page load starts and
                // hidden again in onPageFinished.
                findViewById(R.id.progress1).setVisibility(View.VISIBLE);

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                findViewById(R.id.progress1).setVisibility(View.GONE);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("activity_main://MainActivity")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            // message starts as the untrusted-authority text. SSL_UNTRUSTED keeps it by breaking
            // without reassigning, the other known codes pick their own text, and unknown codes
            // get a generic line. Both buttons call cancel, so the page is refused whichever is
            // pressed.
            public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
                String message = "The certificate authority is not yet trusted.";
                AlertDialog dialog = new AlertDialog.Builder(RDLWebActivity.this).create();
                switch (sslError.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";

                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";

                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";

                        break;
                    case SslError.SSL_UNTRUSTED:
                        break;
                    default:
                        message = "SSL Certificate error.";

                        break;
                }
                dialog.setTitle("SSL Certificate");
                // For SSL_EXPIRED the dialog reads "The certificate has expired. The page will not
                // be opened."
                dialog.setMessage(message + " The page will not be opened.");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        sslErrorHandler.cancel();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        sslErrorHandler.cancel();
                    }
                });
                dialog.show();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // A default WebChromeClient, with no overridden callbacks.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Overview mode together with a wide viewport lays a page out at its declared width, then
        // zooms out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Comes last so the client and settings above already apply to the first request.
        webView.loadUrl(url);
    }
}

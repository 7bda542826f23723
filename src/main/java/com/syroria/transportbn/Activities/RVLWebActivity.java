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

public class RVLWebActivity extends AppCompatActivity {
    private static final String TAG = RVLWebActivity.class.getSimpleName();
    ImageView iv_menu, iv_back, iv_home;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webrvl);
        this.iv_menu = findViewById(R.id.iv_menu);
        this.iv_back = findViewById(R.id.iv_back);
        this.iv_home = findViewById(R.id.iv_home);
        this.iv_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                RVLWebActivity.this.onBackPressed();
            }
        });
        this.iv_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RVLWebActivity.this.startActivity(new Intent(RVLWebActivity.this, Humberg_menu.class));
            }
        });
        this.iv_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RVLWebActivity.this.startActivity(new Intent(RVLWebActivity.this, MainActivity.class));
            }
        });

        this.webView = findViewById(R.id.webView);
        startWebView(getIntent().getDataString());

    }

    private void startWebView(String str) {
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                (RVLWebActivity.this.findViewById(R.id.progress1)).setVisibility(View.VISIBLE);

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                findViewById(R.id.progress1).setVisibility(View.GONE);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String str) {
                if (str.contains("activity_main://MainActivity")) {
                    Intent intent = new Intent(RVLWebActivity.this.getApplicationContext(), MainActivity.class);
                    RVLWebActivity.this.startActivity(intent);
                    return true;
                }
                return false;
            }

            public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
                String str = "The certificate authority is not yet trusted.";
                AlertDialog create = new AlertDialog.Builder(RVLWebActivity.this).create();
                switch (sslError.getPrimaryError()) {
                    case 0:
                        str = "The certificate is not yet valid.";

                        break;
                    case 1:
                        str = "The certificate has expired.";

                        break;
                    case 2:
                        str = "The certificate Hostname mismatch.";

                        break;
                    case 3:
                        break;
                    default:
                        str = "SSL Certificate error.";

                        break;
                }
                String str2 = str + " The page will not be opened.";
                create.setTitle("SSL Certificate");
                create.setMessage(str2);
                create.setButton(-1, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sslErrorHandler.cancel();
                    }
                });
                create.setButton(-2, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sslErrorHandler.cancel();
                    }
                });
                create.show();
            }
        });
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.loadUrl(str);
    }
}

/*
 * Loads the address from the url extra, which start puts in, into the layout's WebView.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dorvidor.app.pureweather.R;

/** A page that shows one web address. */
public class SimpleWebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.web_view);
        // Links open inside the page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Loaded once in onCreate; if the page was started without the extra, getStringExtra gives
        // null.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public static void start(Context context, String url) {
        // The extra key here must match the one onCreate reads.
        context.startActivity(new Intent(context, SimpleWebViewActivity.class).putExtra("url", url));
    }
}

/*
 * Holds one ContentListAdapter2 row's WebView and label TextView, each found by id once when the
 * holder is built.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cc.zentelin.chedan.R;

class WebViewHolder {

    final ContentListAdapter2 host;
    TextView labelView;
    WebView webView;

    public WebViewHolder(ContentListAdapter2 host, View v) {
        this.host = host;
        webView = (WebView) v.findViewById(R.id.webview);
        labelView = (TextView) v.findViewById(R.id.label);

    }
}

/*
 * Shows a WebView in a fullscreen-themed dialog sized to match its parent. It loads the given url
 * with JavaScript on and passes the close button to an optional listener.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.dialog.SDKDialog;

/**
 * Full-screen web page (forum, customer service, pages the game opens). Its close button tells
 * the listener, when there is one, through onBack.
 */
public class WebDialog extends AlriTraDialog {

    private final String url;
    /**
     * This may be null; the close handler checks it before calling onBack.
     */
    private final AlriTra.showForumListener listener;

    public WebDialog(Context context, String url, AlriTra.showForumListener listener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getContext()).inflate(getLayoutId("alritra_web_dialog"), null);
    }

    @Override
    protected void bindView() {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView web = (WebView) findViewById("alritra_web");
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        bindCloseBtn(this, "alritra_close", new SDKDialog.Base() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
    }
}

package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A titled list of what the app collects (the user's information, or the outside SDKs and what
 * each collects), closed by its close button.
 */
public class CollectedInfoDialog extends AlriTraDialog {

    private final String title;
    private final String text;

    public CollectedInfoDialog(Context context, String title, String text) {
        super(context);
        this.title = title;
        this.text = text;
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getContext()).inflate(getLayoutId("alritra_info_dialog"), null);
    }

    @Override
    protected void bindView() {
        setDefaultSize();
        ((TextView) findViewById("alritra_title")).setText(title);
        ((TextView) findViewById("alritra_text")).setText(text);
        bindCloseBtn(this, "alritra_close", null);
    }
}

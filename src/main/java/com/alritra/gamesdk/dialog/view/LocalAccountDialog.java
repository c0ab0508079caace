/*
 * The account list is built in bindView from the JSON array string that LightModeHelper returns,
 * adding a plain Button to a LinearLayout for each entry. Each button starts a token login through
 * SDKAPI with this dialog's callback.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.dialog.SDKDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts that logged in on this device, one button each. Choosing one logs in with its
 * token; the close button reports a cancel (-1) to the callback.
 */
public class LocalAccountDialog extends AlriTraDialog {

    /**
     * The close button and every account button share this callback. loginByToken reports the
     * login outcome to it.
     */
    private final SDKCallBack.Login callback;

    public LocalAccountDialog(Context context, SDKCallBack.Login callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getContext()).inflate(getLayoutId("alritra_local_account"), null);
    }

    @Override
    protected void bindView() {
        setDefaultSize();
        bindCloseBtn(this, "alritra_local_account_close", new SDKDialog.Base() {
            @Override
            public void onClose() {
                callback.callback(-1, "cancel");
            }
        });
        LinearLayout list = (LinearLayout) findViewById("alritra_local_account_list");
        try {
            // Each entry is read for its name, id and token keys. optString turns a missing key
            // into an empty string, so the entry's button still appears.
            JSONArray accounts = new JSONArray(LightModeHelper.getInstance().getLoginData());
            for (int i = 0; i < accounts.length(); i++) {
                // This is final so that each button's listener captures its own entry's token.
                final JSONObject account = accounts.getJSONObject(i);
                Button button = new Button(getContext());
                button.setText(account.optString("name") + " (" + account.optString("id") + ")");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the token login starts, so the result
                        // arrives after the list is gone.
                        dismiss();
                        SDKAPI.getIns().loginByToken(account.optString("token"), callback);
                    }
                });
                list.addView(button);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * A phone-binding dialog whose two action buttons share one click handler. Both read the trimmed
 * phone field; the get-code button then asks SDKAPI for a code tied to LoginManager's current user
 * id, and the bind button submits the phone and the typed code. The bind result is passed on to
 * the caller's Login callback.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.login.LoginManager;

import org.json.JSONObject;

/**
 * Binds a phone to the logged-in user: "get code" has the server text a code to the phone, "bind"
 * binds it with that code. Bound reports 0 and closes; a refused bind reports 1 and stays open for
 * another try; the close button reports a cancel (-1).
 */
public class BindMobileDialog extends AlriTraDialog {

    /**
     * This is never checked for null, so a null callback throws when the close button is pressed
     * or a bind request answers.
     */
    private final SDKCallBack.Login callback;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeBtn;
    private Button bindBtn;

    public BindMobileDialog(Context context, SDKCallBack.Login callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getContext()).inflate(getLayoutId("alritra_bind_mobile"), null);
    }

    @Override
    protected void bindView() {
        setDefaultSize();
        bindCloseBtn(this, "alritra_bind_close", new SDKDialog.Base() {
            @Override
            public void onClose() {
                callback.callback(-1, "cancel");
            }
        });
        phoneEdit = (EditText) findViewById("alritra_bind_phone");
        codeEdit = (EditText) findViewById("alritra_bind_code");
        getCodeBtn = (Button) findViewById("alritra_bind_get_code");
        bindBtn = (Button) findViewById("alritra_bind_submit");
        setClickListener(getCodeBtn);
        setClickListener(bindBtn);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The phone is read once for either button. Trimming drops stray spaces, and an empty
        // field is still sent as an empty string.
        String phone = phoneEdit.getText().toString().trim();
        if (view == getCodeBtn) {
            SDKAPI.getIns().requestBindVerifyCode(phone, LoginManager.getInstance().getUserId(), new SDKCallBack<JSONObject>() {
                @Override
                public void call(int code, JSONObject data, String msg) {
                    // Only failures are shown, as a toast of the server message; a sent code gives
                    // no feedback here.
                    if (code != 0) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (view == bindBtn) {
            SDKAPI.getIns().bindByVerifyCode(phone, codeEdit.getText().toString().trim(), new SDKCallBack.Login() {
                @Override
                public void callback(int status, String info) {
                    // Dismiss is requested before the caller's callback runs, so the caller can
                    // open its next screen on status 0. Any other status keeps both typed fields
                    // as they are.
                    if (status == 0) {
                        dismiss();
                    }
                    callback.callback(status, info);
                }
            });
        }
    }
}

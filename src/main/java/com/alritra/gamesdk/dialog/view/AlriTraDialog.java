/*
 * Base class for full-screen, non-cancelable SDK dialogs whose views and layouts are looked up by
 * resource name. onCreate configures the window and then calls the subclass's getContentView
 * followed by bindView. Subclasses therefore build their layout in the first call and wire views
 * in the second, where bindCloseBtn can register a close view. Clicks on views passed to
 * setClickListener come back to onClick, which reacts only to the close view by notifying the
 * listener and dismissing the dialog.
 */
package com.alritra.gamesdk.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * SDK默认Dialog的基类
 *
 */
public abstract class AlriTraDialog extends Dialog implements View.OnClickListener {

    private ImageView closeBtn = null;
    private SDKDialog.Base listener = null;
    private String closeBtnId = null;

    public AlriTraDialog(Context context) {
        super(context);
    }

    public AlriTraDialog(Context context, int theme) {
        super(context, theme);
    }

    public AlriTraDialog(Context context, boolean cancelable,
                       DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both flags false, neither the back key nor a touch outside closes the dialog; only
        // the close view or code can.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        Window window = this.getWindow();
        // Android requires window features to be requested before content is set, so this has to
        // stay ahead of setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (enableShortEdge()) {
            // 设置享受异形屏或刘海屏区域
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                // Applied only on API 28 and later, and only when enableShortEdge returns true.
                attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        setContentView(getContentView());
        bindView();
    }

    //设置好显示view之后，执行绑定动作
    protected abstract void bindView();

    protected abstract View getContentView();

    protected void bindCloseBtn(Dialog dialog, String closeViewID, SDKDialog.Base listener) {
        this.listener = listener;
        this.closeBtnId = closeViewID;
        // The close view must be an ImageView. If the name matches no view, setClickListener is
        // handed null and throws.
        closeBtn = (ImageView) dialog.findViewById(getId(this.closeBtnId));
        setClickListener(closeBtn);
    }

    protected void setClickListener(View view) {
        view.setOnClickListener(this);
    }


    /**
     * 按屏幕尺寸比例设置弹出框默认大小
     */
    protected void setDefaultSize() {
        // Uses the wrapper's activity display, not the dialog's context. A display reporting width
        // 1080 and height 1920 gives a dialog width of 1536 and a height of 756.
        Display display = SDKWrapper.getInstance().getAct().getWindowManager().getDefaultDisplay();
        // 宽为屏幕高的0.8倍，高为屏幕宽的0.7倍
        int width = (int) (display.getHeight() * 0.8);
        int height = (int) (display.getWidth() * 0.7);
        setSize(width, height);
    }

    /**
     * Sizes are in pixels and the dialog is centred; nothing happens if the dialog has no window.
     */
    public void setSize(int width, int height) {
        // 设置弹出框的大小与位置
        Window window = this.getWindow();
        if (window != null) {
            // 窗口居中
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wlp = window.getAttributes();
            // 设置弹出框的高
            wlp.height = height;
            // 设置弹出框的宽
            wlp.width = width;
            window.setAttributes(wlp);
        }
    }

    /**
     * 通过名字获取控件对象
     */
    public View findViewById(String viewID) {
        return super.findViewById(getId(viewID));
    }

    protected int getLayoutId(String layoutId) {
        return ResourceUtil.getLayoutId(getContext(), layoutId);
    }

    protected int getId(String viewID) {
        return ResourceUtil.getId(getContext(), viewID);
    }

    @Override
    public void onClick(View view) {
        // Any other clicked view is ignored here, and the listener is notified before the dialog
        // is dismissed.
        if (!TextUtils.isEmpty(closeBtnId)
                && view.getId() == getId(closeBtnId)) {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        }
    }

    /**
     * 是否支持享受异形屏或刘海屏区域
     *
     * @return 如果有需要不享受异形屏或刘海屏区域的需求可复写该方法
     */
    protected boolean enableShortEdge() {
        // Subclasses return false to keep the default cutout handling.
        return true;
    }
}

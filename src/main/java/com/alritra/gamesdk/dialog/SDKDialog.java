package com.alritra.gamesdk.dialog;

/**
 * Listeners of the SDK's dialogs.
 */
public class SDKDialog {

    public interface Base {
        void onClose();
    }
}

/*
 * Lets a game hear whether the user cancelled or confirmed exiting.
 */
package com.alritra.gamesdk.api.v2;

public interface ExitCallback {

    void onUserCancelExit();

    void onUserConfirmExit();
}

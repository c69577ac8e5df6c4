package com.talnora.tc.ui.view.cb;

/**
 * Told when a button of the in-game account manager ends the session: 0 = logout.
 */
public interface OnLogoutListener {

    /**
     * function is the code of the button pressed; 0 means logout.
     */
    void onFunctionClick(int function);
}

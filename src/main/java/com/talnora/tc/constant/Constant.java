package com.talnora.tc.constant;

/**
 * Constants of the login UI: view sizes.
 */
public class Constant {

    /**
     * Size ratios of the login UI, one entry per screen class (BaseFrameLayout.index): 0 portrait
     * phone, 1 portrait tablet, 2 landscape phone, 3 landscape tablet. "HEIGHT" entries are parts
     * of the screen height (or of the dialog for the in-game buttons), "WIDTH" entries of a title
     * are its width over its height, and the other "WIDTH" entries are parts of a width.
     */
    public static class ViewSize {

        /** Logo height over the screen height. */
        public static final double[] EFUN_LOGO_HEIGHT = { 0.10, 0.09, 0.16, 0.14 };
        /** Logo width over the logo height (the logo is 2:1). */
        public static final double[] EFUN_LOGIN_WIDTH = { 2.0, 2.0, 2.0, 2.0 };
        /** Third-party login logo width over the login panel width. */
        public static final double[] EFUN_THIRD_LOGO_WIDTH = { 0.14, 0.12, 0.09, 0.08 };
        /** Google login logo width over its height. */
        public static final double[] THIRD_LOGIN_BUTTON_GOOGLE_WIDTH = { 1.0, 1.0, 1.0, 1.0 };
        /** Terms checkbox side over the screen height. */
        public static final double[] EFUN_CHECKBOX_HEIGHT = { 0.025, 0.022, 0.04, 0.035 };

        /** Confirm button width over the screen width. */
        public static final double[] EFUN_COMMON_CONFIRM_BTN_WIDTH = { 0.40, 0.35, 0.25, 0.22 };
        /** Confirm button height over its width. */
        public static final double[] CONFIRM_COMMON_CONFIRM_BTN_HEIGHT = { 0.28, 0.25, 0.26, 0.24 };

        /** Title height over the screen height; the title text is about 0.7 of it. */
        public static final double[] TITLE_NAME_HEIGHT = { 0.05, 0.042, 0.085, 0.065 };
        /** Set button height over the screen height. */
        public static final double[] TITLE_SET_HEIGHT = { 0.05, 0.045, 0.08, 0.07 };
        /** Title width over its height, for a 4-character title ("重置密碼"). */
        public static final double[] TITLE_RESETPASSWORD_WIDTH = { 3.8, 3.8, 3.8, 3.8 };
        /** Title width over its height, for a 4-character title ("找回密碼"). */
        public static final double[] TITLE_RETRIEVEPASSWORD_WIDTH = { 3.8, 3.8, 3.8, 3.8 };
        /** Title width over its height, for a 6-character title ("綁定手機信箱"). */
        public static final double[] TITLE_AUTH_WIDTH = { 5.3, 5.3, 5.3, 5.3 };
        /** Title width over its height, for a 5-character title ("第三方綁定"). */
        public static final double[] TITLE_BIND_WIDTH = { 4.5, 4.5, 4.5, 4.5 };
        /** Title width over its height, for a 4-character title ("綁定帳號"). */
        public static final double[] TITLE_BIND_INGAME_WIDTH = { 3.8, 3.8, 3.8, 3.8 };
        /** Title width over its height, for a 4-character title ("帳號管理"). */
        public static final double[] TITLE_ACCOUNT_MANAGER_WIDTH = { 3.8, 3.8, 3.8, 3.8 };

        /** In-game account manager: dialog width over the screen width. */
        public static final double[] EFUN_MANAGER_DIALOG_WIDTH = { 0.85, 0.60, 0.50, 0.45 };
        /** In-game account manager: dialog height over the screen height. */
        public static final double[] EFUN_MANAGER_DIALOG_HEIGHT = { 0.60, 0.50, 0.85, 0.75 };
        /** In-game account manager: button width over the dialog width. */
        public static final double[] EFUN_MANAGER_INGAME_BTN_WIDTH = { 0.80, 0.75, 0.70, 0.65 };
        /** In-game account manager: button height over the dialog height. */
        public static final double[] EFUN_MANAGER_INGAME_BTN_HEIGHT = { 0.12, 0.11, 0.11, 0.10 };
        /** In-game account manager: title height over the screen height. */
        public static final double[] TITLE_MANAGER_HEIGHT = { 0.05, 0.042, 0.085, 0.065 };
        /** In-game account manager: back button height over the screen height. */
        public static final double[] TITLE_BACK_HEIGHT = { 0.05, 0.045, 0.08, 0.07 };

        /** Customer service page: title bar height over the screen height. */
        public static final double[] SERVICE_TITLE_HEIGHT = { 0.07, 0.06, 0.12, 0.10 };
    }
}

package com.talnora.platform.login.comm.bean;

/**
 * The switches of one switch request; a bean is null when its type was not answered.
 */
public class SwitchParameters {

    private final SwitchNoticeBean switchNoticeBean;
    private final SwitchLoginBean switchLoginBean;
    private final SwitchManagementBean switchManagementBean;

    /**
     * Any argument may be null and is stored as given; each getter's result needs a null check,
     * e.g. when only "notice" was requested.
     */
    public SwitchParameters(SwitchNoticeBean notice, SwitchLoginBean login, SwitchManagementBean management) {
        switchNoticeBean = notice;
        switchLoginBean = login;
        switchManagementBean = management;
    }

    public SwitchNoticeBean getSwitchNoticeBean() {
        return switchNoticeBean;
    }

    public SwitchLoginBean getSwitchLoginBean() {
        return switchLoginBean;
    }

    public SwitchManagementBean getSwitchManagementBean() {
        return switchManagementBean;
    }
}

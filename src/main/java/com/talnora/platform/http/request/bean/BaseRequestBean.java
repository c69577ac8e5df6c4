package com.talnora.platform.http.request.bean;

/** The request beans of this package are platform requests: see the platform's BaseRequestBean. */
public class BaseRequestBean extends com.sydelin.platform.http.request.BaseRequestBean {
}

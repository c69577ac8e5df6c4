package com.talnora.tc.util.res.drawable;

/**
 * Told on the UI thread whether EfunDynamicUrl.initDynamicUrl fetched the service URLs.
 */
public interface OnEfunDynamicUrlCallBack {
	/**
	 * true when the service URLs were fetched, false when not.
	 */
	void dynamicUrlCallBack(boolean flag);
}

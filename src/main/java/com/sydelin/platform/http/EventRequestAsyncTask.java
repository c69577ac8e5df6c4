/*
 * Records a click statistic off the main thread by filling the request bean with the app version,
 * OS version and device type, then posting the bean's fields to a stored log URL with
 * "statistic/click" appended. The task returns "" when no URL is stored and null after a post.
 */
package com.sydelin.platform.http;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunRequestAsyncTask;
import com.talnora.core.tools.EfunLocalUtil;
import com.sydelin.platform.http.request.EventRequestBean;
import com.sydelin.platform.utils.SaveInstance;
import com.sydelin.platform.utils.UrlUtils;

import java.util.Map;

public class EventRequestAsyncTask extends EfunRequestAsyncTask {

	private Context context;
	private EventRequestBean eventRequestBean;
	public EventRequestAsyncTask(Context context,EventRequestBean eventRequestBean){
		this.context=context;
		this.eventRequestBean=eventRequestBean;
	
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {
		// Device details are filled in only when both the bean and the context were given.
		if(null!=eventRequestBean&&null!=context){
			eventRequestBean.setVersionCode(EfunLocalUtil.getVersionName(context));
			eventRequestBean.setSystemVersion(EfunLocalUtil.getOsVersion());
			eventRequestBean.setDeviceType(EfunLocalUtil.getDeviceType());
		}
		String url = SaveInstance.get().getPlatUrlByKey(this.context,
				"efunLogPreferredUrl");
		// When no log URL is stored, the task ends here and sends nothing.
		if (TextUtils.isEmpty(url))
			return "";
		UrlUtils.checkUrl(url);
		Map<String,String> httpMap=eventRequestBean.buildPostMapInField();
		// The suffix is joined to the stored URL as-is, without adding a separator.
		HttpRequest.post(url+"statistic/click", httpMap);
		return null;
	}

}

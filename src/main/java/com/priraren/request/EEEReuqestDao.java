/*
 * Runs HTTP GET requests on an EfunRequestAsyncTask and passes on the parsed results. The video
 * request adds paging parameters to the bean's URL, parses the response into VideoInfoBean
 * objects, and hands both the raw text and the list to the activity's onRequestCallBack. The
 * config request fetches a fixed URL and stores the parsed entries in the
 * GameToPlatformParamsSaveUtil singleton, with no callback. A null or empty response becomes ""
 * and is not parsed.
 */
package com.priraren.request;

import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunRequestAsyncTask;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;
import com.sydelin.platform.support.utils.HttpReponseDataParser;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.sydelin.platform.utils.L;

import java.util.ArrayList;

public class EEEReuqestDao {
	public void requestVideoTypeData(final EBaseActivity eBaseActivity,VideoRequestBean vrBean){
		
		// The paging parameters start with "&", so the base URL must already carry a query. For
		// example, a base ending in "?type=1" with page size 10 and page 2 gives
		// "?type=1&pageSize=10&currentPage=2".
		final String url = vrBean.getRequestUrl()+"&pageSize="+vrBean.getPageSize()+"&currentPage="+vrBean.getCurrentPage();
		new EfunRequestAsyncTask() {
			// Set in doInBackground and read in onPostExecute; it stays null on an empty response,
			// so the callback then gets "" with a null list.
			ArrayList<VideoInfoBean> videoInfoBeens;
			@Override
			protected String doInBackground(String... params) {
				String videoResult = HttpRequest.get(url);
				L.d("videoResult:"+videoResult);
				if(!TextUtils.isEmpty(videoResult)){
					videoInfoBeens = HttpReponseDataParser.parserVideoInfo(videoResult);
				}else{
					videoResult = "";
				}
				return videoResult;
			}
			
			@Override
			protected void onPostExecute(String result) {
				eBaseActivity.onRequestCallBack(result, videoInfoBeens);
			}
		}.asyncExcute();
	}
	
	public void requestConfig(){
		String url = "http://sdk.download.platform.example/pfconfig/hkqmcs/v1/switchConfig.json";
		new EfunRequestAsyncTask() {
			@Override
			protected String doInBackground(String... params) {
				String configResult = HttpRequest.get(url);
				L.d("configResult:"+configResult);
				if(!TextUtils.isEmpty(configResult)){
					ArrayList<ConfigInfoBean> configInfoBeens = HttpReponseDataParser.parserPlatformConfigData(configResult);
					// Stored only when the response is non-empty, so a failed fetch leaves any
					// earlier config in place.
					GameToPlatformParamsSaveUtil.getInstanse().setConfigInfos(configInfoBeens);
				}else{
					configResult = "";
				}
				
				return configResult;
			}
			
		}.asyncExcute();
	}
}

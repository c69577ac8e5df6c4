/*
 * Answer to type 92; it is an ArrayList of ConfigInfoBean, read from "results".
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.ConfigInfoBean;

import java.util.ArrayList;

public class PlatformConfigInfosResponse extends BaseResponse<ArrayList<ConfigInfoBean>> {
}

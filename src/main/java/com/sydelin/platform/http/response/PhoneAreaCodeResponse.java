/*
 * Answer to type 93; it is an ArrayList, so it is read from "results".
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.PhoneAreaBean;

import java.util.ArrayList;

public class PhoneAreaCodeResponse extends BaseResponse<ArrayList<PhoneAreaBean>> {
}

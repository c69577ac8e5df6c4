/* Stand-in for the XG push client's result of a clicked notification. */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}

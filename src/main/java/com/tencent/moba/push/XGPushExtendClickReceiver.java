/*
 * Handles the two broadcasts attached to the inbox notification. On notification_clicked it finds
 * the package's MainActivity by name and starts it in a new task. On either action it then cancels
 * the notification and empties the stored line list, so the next push starts a fresh inbox.
 */
package com.tencent.moba.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XGPushExtendClickReceiver extends BroadcastReceiver {
	public static final String 	TYPE 	= "type";
	private static final String 	TAG = "XGPushExtendClickReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "onReceive：open MainActivity");
		
		String action = intent.getAction();
		if (action.equals("notification_clicked")) {	
			// This expects MainActivity to sit directly in the application package; if it does
			// not, Class.forName fails and only an error is logged.
			String MainActivityName 	= context.getPackageName() + ".MainActivity";
			Class<?> MainActivityClass	= null;
			try {
				 MainActivityClass 	= Class.forName (MainActivityName);
				 // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
				 // activity.
				 Intent newIntent 	= new Intent(context, MainActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(newIntent);
			} 
			catch (ClassNotFoundException e) {
				Log.e(TAG, "onReceive open MainActivity fail! MainActivityName = " + MainActivityName); 
				e.printStackTrace();
			}			
		} 
		else if (action.equals("notification_cancelled")) {
			//处理滑动清除和点击删除事件
		}
		
		//清除
		XGPushExtendReceiver.ClearNotify(context);
		// Both clicking and dismissing reach this point, so both reset the accumulated lines.
		XGPushExtendReceiver.ClearLocalNotifyCache(context);
	}
}

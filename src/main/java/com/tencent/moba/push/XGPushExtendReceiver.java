/*
 * Receives text push messages from the XG push SDK and merges each one into inbox state saved in
 * private SharedPreferences. It then posts an inbox-style notification under the fixed id 10,
 * replacing any earlier one. Non-empty message fields replace the stored ones and message lines
 * are appended, so the notification lists every line since the last clear. Tapping or dismissing
 * it broadcasts to XGPushExtendClickReceiver, which calls ClearNotify and ClearLocalNotifyCache to
 * reset that state. The remaining SDK callbacks only log.
 */
package com.tencent.moba.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talnora.twqmcs.R;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XGPushExtendReceiver extends XGPushBaseReceiver 
{
	/**
	 * This preference file and key hold the merged inbox JSON that onPushReceive reads and
	 * rewrites and that ClearLocalNotifyCache empties.
	 */
	static final String g_pushOnFileName 		= "PushFile";
	static final String g_pushInfFileKey 		= "InboxStylePush";
	/**
	 * Every post uses this one id, so each new message replaces the shown notification instead of
	 * stacking, and ClearNotify cancels by the same id.
	 */
	static final int 	notifyId 				= 10;
	private static final String TAG = "XGPushExtendReceiver";
	
	/**
	 * Both are rebuilt on every message and no other method reads them.
	 */
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	
	/**
	 * Steps run in a fixed order: load stored state, check that the message is a JSON object,
	 * parse it, merge, persist, then build and post. Every early return happens before the write,
	 * leaving both the stored state and the notification unchanged.
	 */
	private void onPushReceive(Context context, String msgPushStr) {
		Log.i(TAG, "onPushReceive：------------------");
		Log.i(TAG, "onPushReceive：" + msgPushStr);
		if (msgPushStr == null || msgPushStr == "") {
			return;
		}
		
		if (context == null) {
			Log.e(TAG, "onPushReceive：context == null");
			return;
		}
		
		SharedPreferences mySharedPreferences = context.getSharedPreferences(g_pushOnFileName, Activity.MODE_PRIVATE);
		if (mySharedPreferences == null) {
			Log.e(TAG, "onReceive：mySharedPreferences == null");
			return;
		}		
		// This is null before anything has been stored; the ParserJsonString result below is
		// ignored, so stored text that fails to parse leaves pushData at its defaults.
		String fileJsonData = mySharedPreferences.getString(g_pushInfFileKey, null);
		
		XGPushExtendData pushData = new XGPushExtendData();
		if (fileJsonData != null && fileJsonData != "") {
			pushData.ParserJsonString(fileJsonData);
		}
		
		// 声明JSONTokener，并使用String类型的buffer进行初始化
		JSONTokener jsonParser = new JSONTokener(msgPushStr);
		
		String jsonContext = "";
		
    	try {
    		// 将It转换为JSONObject
    		 JSONObject pushDataJson = (JSONObject) jsonParser.nextValue();
    		 jsonContext = pushDataJson.toString();
    		 
    		 if (jsonContext == null || jsonContext == "") {
    			 return;
    		 }
    	}
    	catch (JSONException | ClassCastException e) {
			Log.e(TAG, "ParserJsonString msgPushStr = " + msgPushStr + " error = " + e.toString()); 
			e.printStackTrace();
			return;
		}
		
		// The message is parsed into a separate object so it can be merged field by field instead
		// of overwriting the stored state.
		XGPushExtendData pushDataTemp = XGPushExtendData.CreateXGPushExtendDataByJson(jsonContext);
		if (pushDataTemp != null) {
			
			// Empty fields keep the stored value, so a message carrying only ContentList adds
			// lines under the previous title.
			if (pushDataTemp.Title != null && !pushDataTemp.Title.isEmpty()) {
				pushData.Title = pushDataTemp.Title;
			}
			
			if (pushDataTemp.ContentText != null && !pushDataTemp.ContentText.isEmpty()) {
				pushData.ContentText = pushDataTemp.ContentText;
			}
			
			if (pushDataTemp.BigTitle != null && !pushDataTemp.BigTitle.isEmpty()) {
				pushData.BigTitle = pushDataTemp.BigTitle;
			}		
			
			// Stored ["a"] plus message ["b","c"] gives three lines, and a badge number of 3
			// further down.
			if (pushDataTemp.ContentList != null && pushDataTemp.ContentList.size() > 0) {
				for (int index = 0; index < pushDataTemp.ContentList.size(); index++) {
					String tempString = pushDataTemp.ContentList.get(index);
					if (pushData.ContentList == null) {
						pushData.ContentList = new LinkedList<String>();
					}
					
			    	pushData.ContentList.add(tempString);
				}
			}
			
			// The state is saved before the notification is built, so the stored list grows even
			// when no NotificationManager is available.
			Editor editor = mySharedPreferences.edit(); 
	    	editor.putString(g_pushInfFileKey, pushData.GenerateJsonToString()); 
			editor.commit();
			
			if (context != null) {
				mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        }
			
			Log.i(TAG, "onReceive：发送");
	        if (mNotificationManager != null) {
	        	Log.i(TAG, "onReceive：发送 --- 2");
	        	
				NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
				
				if (pushData.BigTitle != null && pushData.BigTitle != "") {
				    inboxStyle.setBigContentTitle(pushData.BigTitle);
				}
				
				// This holds the number of merged lines; setNumber is skipped when it is zero.
				int putchCount = 0;
				if (pushData.ContentList != null) {
					for (int index = 0; index < pushData.ContentList.size(); index++) {
				    	inboxStyle.addLine(pushData.ContentList.get(index));
					}
					
					putchCount = pushData.ContentList.size();
				}
				
				String contentText = pushData.ContentText;
				mBuilder = new NotificationCompat.Builder(context);
				
				mBuilder.setContentTitle(pushData.Title);
				if (contentText != null && contentText != "") {
					mBuilder.setContentText(contentText);
				}
				
				if (putchCount != 0) {
					mBuilder.setNumber(putchCount);
				}
				
				mBuilder
					.setStyle(inboxStyle)
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(R.drawable.notification_icon);
				
				Log.i(TAG, "onReceive：发送 --- 3");
				
				Resources res = context.getResources();
				// The large icon is the application's own icon decoded from its resources.
				Bitmap bitmapico = BitmapFactory.decodeResource(res, context.getApplicationInfo().icon); 
				mBuilder.setLargeIcon(bitmapico);
				
				Log.i(TAG, "onReceive：发送 --- 4点击发广播");
				
				Intent clickIntent = new Intent(context, XGPushExtendClickReceiver.class);	
				
		        // Seconds since the epoch truncated to int give each click PendingIntent its own
		        // request code, so it does not match an earlier one-shot intent; messages within
		        // the same second share a code.
		        int requestCode = (int) (System.currentTimeMillis() / 1000);
		        // 点击
		        clickIntent.setAction("notification_clicked");
		        // The extra carries the fixed notifyId, not the timestamp request code.
		        clickIntent.putExtra(XGPushExtendClickReceiver.TYPE, notifyId);
		        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_ONE_SHOT);
	
				mBuilder.setContentIntent(contentIntent);
				
				Log.i(TAG, "onReceive：发送 --- 5通知被删除广播");
				
				Intent intentCancel = new Intent(context, XGPushExtendClickReceiver.class);
		        // 删除
		        intentCancel.setAction("notification_cancelled");
		        intentCancel.putExtra(XGPushExtendClickReceiver.TYPE, notifyId);
		        // Unlike the click intent, the delete intent always uses request code 0.
		        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, 0, intentCancel, PendingIntent.FLAG_ONE_SHOT);
		        //设置点击删除事件
				mBuilder.setDeleteIntent(pendingIntentCancel);
				
				// 生成通知对象
				mNotificationManager.notify(notifyId, mBuilder.build());
	        }
		}
	}
	
	/**
	 * Cancels only the notification posted under notifyId; XGPushExtendClickReceiver calls it
	 * after every click or delete broadcast.
	 */
	public static void ClearNotify(Context context) {
		Log.i(TAG, "ClearNotify");
		if (context != null) {
			Log.i(TAG, "ClearNotify --- real");
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        //通知id，如果有多条通知，该id是区分每条通知的主要属性
			if (notificationManager != null) {
				notificationManager.cancel(notifyId);  // 完全清除一个通知
			}
		}
	}
	
	/**
	 * Cancels every notification this app has posted, not just the inbox one.
	 */
	public static void ClearAllNotify(Context context) {
		Log.i(TAG, "ClearNotify");
		if (context != null) {
			Log.i(TAG, "ClearAllNotify --- real");
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.cancelAll();  // 完全清除所有通知
			}
		}
	}
	
	/**
	 * Writes an empty string instead of removing the key; the next onPushReceive then starts from
	 * default empty state whichever way it reads that value.
	 */
	public static void ClearLocalNotifyCache(Context context) {
		Log.i(TAG, "ClearAllLocalNotifyCache");
		if (context != null) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences(g_pushOnFileName, Activity.MODE_PRIVATE);
			if (mySharedPreferences == null) {
				Log.e(TAG, "onReceive：mySharedPreferences == null");
				return;
			}
			
			Editor editor = mySharedPreferences.edit(); 
			editor.putString(g_pushInfFileKey, ""); 
			editor.commit();
		}
	}
	
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		Log.i(TAG, "onTextMessage：------------------");
		
		// 获取消息内容
		onPushReceive(context, message.getContent());
	}
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		Log.i(TAG, "onRegisterResult：------------------Token = " + message.getToken() + " errorCode = " + errorCode);
	}
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		Log.i(TAG, "onUnregisterResult：------------------errorCode = " + errorCode);
	}
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		Log.i(TAG, "onSetTagResult：------------------errorCode = " + errorCode + " tagName = " + tagName);
	}
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		Log.i(TAG, "onDeleteTagResult：-------------------errorCode = " + errorCode + " tagName = " + tagName);
	}
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		Log.i(TAG, "onNotifactionShowedResult：------------------ID = " +  notifiShowedRlt.getMsgId() + " Title = " + notifiShowedRlt.getTitle() + " Content = " + notifiShowedRlt.getContent());
	}
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		Log.i(TAG, "onNotifactionClickedResult：------------------");
	}
}

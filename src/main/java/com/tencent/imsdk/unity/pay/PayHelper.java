/*
 * Bridges a Unity game to the IMPay payment layer on Android. Unity calls the static methods here
 * with JSON strings, which are parsed into request objects and posted either to the PayHandler
 * thread or to the IMPayManager main handler, where the SDK calls actually run. Results come back
 * through listener objects built here, which serialize them to JSON and pass them to
 * UnityPlayer.UnitySendMessage on the game object named by unityGameObject. The target is either a
 * fixed method name such as OnRegister, OnOrder or OnPay, or a caller-supplied callback name with
 * an integer tag and "|" in front of the payload. State shared between calls is the activity
 * stored by initialize, the last chosen channel kept in SharedPreferences, and the listeners
 * handed to the base class. initialize must run first, because nearly every other path reads
 * currentactivity.
 */
package com.tencent.imsdk.unity.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.api.IMSDKApi;
import com.tencent.imsdk.pay.api.IMPay;
import com.tencent.imsdk.pay.api.IMPayChannelsInterface;
import com.tencent.imsdk.pay.api.IMPayExtendListener;
import com.tencent.imsdk.pay.api.IMPayListener;
import com.tencent.imsdk.pay.api.IMPayListener2;
import com.tencent.imsdk.pay.api.IMPayManager;
import com.tencent.imsdk.pay.entity.IMPayRequestInfo;
import com.tencent.imsdk.pay.entity.IMPayResponseInfo;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.imsdk.tool.etc.MetaDataUtil;
import com.tencent.imsdk.tool.json.JsonSerializable;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends IMPay so that the base's static members (currentactivity, currentPayInstance,
 * payInstanceList, the listener setters and realGetProductExtend) can be used here without
 * qualification.
 */
public class PayHelper extends IMPay {
    /**
     * Name of the private SharedPreferences file. unitySetChannel writes the chosen channel into
     * it under CHANNEL_PREF_KEY, and initialize reads it back.
     */
    private static final String CHANNEL_PREF = "IMPay";
	private static final String CHANNEL_PREF_KEY = "LastPayChannel";

	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage call in this class.
	 * Because it is volatile, runnables on the UI, handler and timer threads read its latest
	 * written value.
	 */
	private static volatile String unityGameObject = "Tencent.iMSDK.IMPay";
		
	/**
	 * read all text from an asset file
	 * 
	 * @param path asset file path
	 * 
	 * */
	public static String readAllText(String path) {
		new File(path);
		// Uses the Unity activity's AssetManager, so path is relative to the APK assets folder. It
		// also needs UnityPlayer.currentActivity to be set already.
		final AssetManager am = UnityPlayer.currentActivity.getAssets();
		final StringBuffer buffer = new StringBuffer();
		try (final InputStream asset = am.open(path);
				final BufferedReader in = new BufferedReader(new InputStreamReader(
						asset))) {
			String line = "";
			// readLine drops line terminators and nothing is appended in their place, so the lines
			// are joined with no separator. For example, an asset containing "a\nb" is returned as
			// "ab".
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			// On an IOException, such as a missing asset, the error is only logged and whatever
			// was read so far is returned. That may be "", so a caller cannot tell a missing file
			// from an empty one.
			IMLogger.e("read stat config file " + path + " error : "
					+ e.getMessage());
		}
		return buffer.toString();
	}
	
	/**
	 * initialize the pay service
	 * 
	 * @param jsonArrayString pay channel list in json array format
	 * @param publicKey google play public key.
	 * 
	 * */
	public static boolean initialize(String jsonArrayString, final String publicKey) {
		// result stays false and is returned only on the early parse-failure exits. The success
		// path returns true before the SDK initialization has even run on the handler thread.
		boolean result = false;
		// Stores the Unity activity in the inherited field. The preference access below and
		// elsewhere, every runOnUiThread in the listeners, and the metadata read in prepareExtend
		// all use it, so initialize must be called before any of them.
		currentactivity = UnityPlayer.currentActivity;
		IMConfig.initialize(currentactivity);
		IMSDKApi.onCreate(currentactivity);
		final JSONArray array;
		try {
			// Malformed channel JSON returns false here, before anything is posted to the handler,
			// so the SDK is never initialized for that call.
			array = new JSONArray(jsonArrayString);
		} catch (JSONException e) {
			IMLogger.e("pay channels json params error : " + e.getMessage());
			return result;
		} catch (Exception e) {
			// Catches any other runtime failure from parsing and also returns false without
			// initializing.
			IMLogger.e("pay channels json params error : " + e.getMessage());
			return result;
		}
		// array is always non-null here because its constructor returned. The output array's size
		// is fixed from the parsed length, so ["a","b"] gives a two-slot array.
		final String[] channels = new String[array == null ? 0 : array.length()];
		// The channel names are copied only when the SDK calls setPayChannels. An element that
		// fails to read is logged and left null in the returned array, while the other slots are
		// still filled.
		IMPayChannelsInterface channelsInterface = new IMPayChannelsInterface() {
			@Override
			public String[] setPayChannels() {
				for(int i = 0; i < array.length(); ++i) {
					try {
						channels[i] = array.getString(i);
					} catch (JSONException e) {
						IMLogger.e("pay channels json params error : " + e.getMessage());
					} catch (Exception e) {
						IMLogger.e("pay channels json params error : " + e.getMessage());
					}
				}
				return channels;
			}
		};
		
		IMLogger.d("google public key is : " + publicKey);
		
		// get user saved channel
		SharedPreferences preferences = currentactivity.getSharedPreferences(CHANNEL_PREF, Context.MODE_PRIVATE);
		// Defaults to "" when nothing has been saved yet. The saved channel is only logged below
		// and is not passed to IMPay.initialize here.
		final String prefChannel = preferences.getString(CHANNEL_PREF_KEY, "");
		
		// initialize on the pay handler thread
		PayHandler.getHandler().post(new Runnable() {
			public void run() {
				try {
					// Runs on the PayHandler thread, so later calls posted to the same handler
					// (setChannel, setEnv, pay and so on) execute after it in FIFO order. Any
					// exception is caught and logged, so the Unity caller never learns that
					// initialization failed.
					IMPay.initialize(channelsInterface, currentactivity, publicKey);
					IMLogger.d("after initialize pay ...");
					if(prefChannel != null && prefChannel.length() > 0) {
						IMLogger.d("use saved channel : " + prefChannel);
					}
				} catch (Exception e) {
					IMLogger.e("call initialize failed : " + e.getMessage());
				} 
			}
		});
		// Returns true as soon as the channel JSON parsed and the task was posted. It does not
		// report the outcome of the SDK initialization.
		return true;
	}
	
	/**
	 * Persists the channel synchronously and then posts IMPay.setChannel to the handler thread.
	 * The return value is computed immediately on the calling thread, before the posted setChannel
	 * runs. It is true only if payInstanceList already has an entry keyed by this channel name.
	 */
	public static boolean unitySetChannel(final String channel) {
		SharedPreferences preferences = currentactivity.getSharedPreferences(CHANNEL_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(CHANNEL_PREF_KEY, channel);
		
		// commit blocks until the write finishes and returns false on failure. Only success is
		// logged; the channel is still posted to the SDK either way.
		if(editor.commit()) {
			IMLogger.d("save user preferenced channel : " + channel);
		}
		
		PayHandler.getHandler().post(new Runnable() {
			public void run() {
				IMLogger.d("set channel " + channel + " ...");
				IMPay.setChannel(channel);
			}
		});
		
		return payInstanceList.containsKey(channel);
	}
	
	// 设置环境
	public static void unitySetEnv(final String env) {
        // Posted to the same handler as initialize, so an environment set after initialize is
        // applied after the SDK has been set up.
        PayHandler.getHandler().post(new Runnable() {
            public void run() {
            	IMPay.setEnv(env);
            }
        });
	}

	// 设置release地址的IDC标识
	public static void unitySetIDC(final String idc) {
        // Posted in FIFO order with the other PayHandler tasks, like unitySetEnv.
        PayHandler.getHandler().post(new Runnable() {
            public void run() {
            	IMPay.setReleaseIDC(idc);
            }
        });
	}
	
	// 重新设置debug
	public static void unitySetDebugLog(final boolean debugLog) {
        // Also goes through PayHandler, so the debug flag takes effect in call order relative to
        // initialize and pay.
        PayHandler.getHandler().post(new Runnable() {
            public void run() {
            	IMPay.setDebugLog(debugLog);
            }
        });
	}
	
	/**
	 * Builds a new IMPayListener for each call. Every callback logs on the SDK thread, then moves
	 * to the UI thread through currentactivity.runOnUiThread before messaging Unity. Setup results
	 * go to OnRegister, orders to OnOrder, deliveries to OnDistribute and purchases to OnPurchase.
	 * Raw pay, mp and sku responses go to OnPay, OnMP and OnSku. Restore failure, login expiry,
	 * product query failure and network errors go to OnError.
	 */
	private static IMPayListener newUnityPayListener() {
		return new IMPayListener() {
			@Override
			public void onSetUpFinishSuccess() {
				IMLogger.d("android pay set up ok");
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Setup has no request info, so the payload holds only retCode and
							// retMsg.
							IMPayContent content = new IMPayContent();
							content.retCode = IMErrorDef.SUCCESS;
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.SUCCESS);
							IMLogger.d("setup success callback send unity message : " + content.toUnityString());
							UnityPlayer.UnitySendMessage(unityGameObject, "OnRegister", content.toUnityString());
						} catch (JSONException e) {
							// If toUnityString throws JSONException, a hand-built JSON is sent
							// instead, carrying SYSTEM and the text ":encode to json string
							// error". Unity therefore still gets a reply on OnRegister.
							UnityPlayer.UnitySendMessage(unityGameObject, "OnRegister", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});
			}
			
			@Override
			public void onSetUpFinishFailure(final IMPayRequestInfo requestInfo, final String errorMessage, final int code) {
				IMLogger.e("android pay set up error : " + code + ", " + errorMessage);
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// The payload is seeded from the request's Unity string, so Unity gets
							// the request fields back together with the result. For example, code
							// 3 with message "x" yields retMsg "<SYSTEM text>:3|x".
							IMPayContent content = new IMPayContent(requestInfo.toUnityString());
							content.retCode = IMErrorDef.SYSTEM;
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.SYSTEM) + ":" + code + "|" + errorMessage;
							IMLogger.d("setup failed callback send unity message : " + content.toUnityString());
							UnityPlayer.UnitySendMessage(unityGameObject, "OnRegister", content.toUnityString());
						} catch (JSONException e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnRegister", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});
			}
			
			@Override
			public void onOrderFinishSuccess(final IMPayRequestInfo requestInfo) {
				IMLogger.d("android pay order ok");
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// A successful order echoes the request fields with retCode SUCCESS
							// and the SUCCESS error string.
							IMPayContent content = new IMPayContent(requestInfo.toUnityString());
							content.retCode = IMErrorDef.SUCCESS;
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.SUCCESS);
							IMLogger.d("order success callback send unity message : " + content.toUnityString());
							UnityPlayer.UnitySendMessage(unityGameObject, "OnOrder", content.toUnityString());
						} catch (JSONException e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnOrder", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});
			}
			
			@Override
			public void onOrderFinishFailuer(final IMPayRequestInfo requestInfo, final String errorMessage, final int code) {
				IMLogger.e("android pay order error : " + code + ", " + errorMessage);
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							IMPayContent content = new IMPayContent(requestInfo.toUnityString());
							content.retCode = IMErrorDef.SYSTEM;
							// retMsg takes the form "<SYSTEM text>: order error, code|message".
							// For example, code 5 with message "timeout" gives "...: order error,
							// 5|timeout".
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.SYSTEM) + ": order error, " + code + "|" + errorMessage;
							IMLogger.d("order failed callback send unity message : " + content.toUnityString());
							UnityPlayer.UnitySendMessage(unityGameObject, "OnOrder", content.toUnityString());
						} catch (JSONException e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnOrder", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});
			}
			
			@Override
			public void onDeliverFinishSuccess(final IMPayRequestInfo requestInfo) {
				IMLogger.d("android pay deliver ok");
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							IMPayContent content = new IMPayContent(requestInfo.toUnityString());
							content.retCode = IMErrorDef.SUCCESS;
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.SUCCESS);
							IMLogger.d("deliver success callback send unity message : " + content.toUnityString());
							UnityPlayer.UnitySendMessage(unityGameObject, "OnDistribute", content.toUnityString());
						} catch (JSONException e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnDistribute", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});
			}
			
			@Override
			public void onDeliverFinishFailuer(final IMPayRequestInfo requestInfo, final String errorMessage, final int code) {
				IMLogger.e("android pay deliver error : " + code + ", " + errorMessage);
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							IMPayContent content = new IMPayContent(requestInfo.toUnityString());
							content.retCode = IMErrorDef.SYSTEM;
							// Delivery failures reuse the ": order error, " wording, so Unity
							// tells them apart from order failures only by the OnDistribute method
							// name.
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.SYSTEM) + ": order error, " + code + "|" + errorMessage;
							IMLogger.d("deliver failed callback send unity message : " + content.toUnityString());
							UnityPlayer.UnitySendMessage(unityGameObject, "OnDistribute", content.toUnityString());
						} catch (JSONException e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnDistribute", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});
			}
			
			@Override
			public void onPurchaseFinishSuccess(final IMPayRequestInfo requestInfo) {
				IMLogger.d("android pay purchase ok");
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							IMPayContent content = new IMPayContent(requestInfo.toUnityString());
							content.retCode = IMErrorDef.SUCCESS;
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.SUCCESS);
							IMLogger.d("purchase success callback send unity message : " + content.toUnityString());
							UnityPlayer.UnitySendMessage(unityGameObject, "OnPurchase", content.toUnityString());
						} catch (JSONException e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnPurchase", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});
			}
			
			@Override
			public void onPurchaseFinishFailuer(final IMPayRequestInfo requestInfo, final String errorMessage, final int code) {
				IMLogger.e("android pay purchase error : " + code + ", " + errorMessage);
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							IMPayContent content = new IMPayContent(requestInfo.toUnityString());
							content.retCode = IMErrorDef.SYSTEM;
							// Purchase failures use the same wording again, and Unity
							// distinguishes them by OnPurchase.
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.SYSTEM) + ": order error, " + code + "|" + errorMessage;
							IMLogger.d("purchase failed callback send unity message : " + content.toUnityString());
							UnityPlayer.UnitySendMessage(unityGameObject, "OnPurchase", content.toUnityString());
						} catch (JSONException e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnPurchase", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});
			}
			
			@Override
			public void onPayCallBack(final IMPayResponseInfo responseInfo) {
				IMLogger.d("android pay callback : " + responseInfo.resultCode + ", " + responseInfo.resultMsg);
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// The response's own JSON is forwarded unchanged, without a
							// retCode/retMsg wrapper. Because the catch takes any Exception, a
							// failure in toJSONString still produces the fallback reply.
							IMLogger.d("pay callback send unity message : " + responseInfo.toJSONString());
							UnityPlayer.UnitySendMessage(unityGameObject, "OnPay", responseInfo.toJSONString());
						} catch (Exception e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnPay", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});				
			}
			
			@Override
			public void onGetMpCallBack(final IMPayResponseInfo responseInfo) {
				IMLogger.d("android mp callback : " + responseInfo.resultCode + ", " + responseInfo.resultMsg);
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							IMLogger.d("pay callback send unity message : " + responseInfo.toJSONString());
							// MP responses are forwarded as raw JSON to OnMP, with the same
							// any-Exception fallback as OnPay.
							UnityPlayer.UnitySendMessage(unityGameObject, "OnMP", responseInfo.toJSONString());
						} catch (Exception e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnMP", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});				
			}
			
			@Override
			public void onGetSkuCallBack(final IMPayResponseInfo responseInfo) {
				IMLogger.d("android sku callback : " + responseInfo.resultCode + ", " + responseInfo.resultMsg);
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							IMLogger.d("pay callback send unity message : " + responseInfo.toJSONString());
							// SKU detail responses are forwarded as raw JSON to OnSku.
							UnityPlayer.UnitySendMessage(unityGameObject, "OnSku", responseInfo.toJSONString());
						} catch (Exception e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnSku", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \""
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});				
			}
			
			@Override
			public void onRestoreFinishFailue(final String errorMessage, final int code) {
				// A restore failure carries no request, so a fresh payload is built. It goes to
				// the shared OnError method rather than a restore-specific one.
				IMLogger.d("android pay restore error : " + code + ", " + errorMessage);
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							IMPayContent content = new IMPayContent();
							content.retCode = IMErrorDef.SYSTEM;
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.SYSTEM) + ": restore finish error, " + code + "|" + errorMessage;
							UnityPlayer.UnitySendMessage(unityGameObject, "OnError", content.toUnityString());
						} catch (JSONException e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnError", "{\"retCode\" : "
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});				
			}
			
			@Override
			public void onLoginExpiry() {
				IMLogger.e("android pay error : login expiry");
				// Nothing is serialized here, so no try is needed. Unity always receives the fixed
				// NOLOGIN JSON on OnError.
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						IMLogger.e("login status error !!! ");
						UnityPlayer.UnitySendMessage(unityGameObject, "OnError", "{\"retCode\" : " 
								+ IMErrorDef.NOLOGIN 
								+ ", \"retMsg\" : \"" 
								+ IMErrorDef.getErrorString(IMErrorDef.NOLOGIN) 
								+ ":login data error, check login status !\"}");
					}
				});				
			}
			
			@Override
			public void onQueryProductInfoFailure(final IMPayRequestInfo requestInfo) {
				// This callback gives no SDK error code, so retMsg carries only the fixed "query
				// product info error" text.
				IMLogger.e("android pay error : get product info failed");
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							IMPayContent content = new IMPayContent(requestInfo.toUnityString());
							content.retCode = IMErrorDef.SYSTEM;
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.SYSTEM) + ": query product info error";
							UnityPlayer.UnitySendMessage(unityGameObject, "OnError", content.toUnityString());
						} catch (JSONException e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnError", "{\"retCode\" : " 
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});				
			}
			
			@Override
			public void onNetWorkError(final IMPayRequestInfo requestInfo, final int code) {
				IMLogger.e("android pay error : network error " + code);
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							IMPayContent content = new IMPayContent(requestInfo.toUnityString());
							// Network failures use the NETWORK code instead of SYSTEM. The SDK's
							// code is appended, so code 404 gives "<NETWORK text>: 404".
							content.retCode = IMErrorDef.NETWORK;
							content.retMsg = IMErrorDef.getErrorString(IMErrorDef.NETWORK) + ": " + code;
							UnityPlayer.UnitySendMessage(unityGameObject, "OnError", content.toUnityString());
						} catch (JSONException e) {
							UnityPlayer.UnitySendMessage(unityGameObject, "OnError", "{\"retCode\" : "
									+ IMErrorDef.SYSTEM 
									+ ", \"retMsg\" : \"" 
									+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
									+ ":encode to json string error\"}");
						}
					}
				});				
			}
		};
	}
	
	/**
	 * pay the order with the json string as params
	 * 
	 * @param jsonDataString pay order params in json format
	 * 
	 * */
    public static void pay(String jsonDataString) {
        // Logs the full order payload at debug level before parsing.
        IMLogger.d("pay json data : " + jsonDataString);
        try {
            // The IMPayRequestInfo constructor parses the JSON and throws JSONException on
            // malformed input. Unity then gets the SYSTEM fallback on OnError, sent from the
            // calling thread rather than the UI thread.
            final IMPayRequestInfo info = new IMPayRequestInfo(jsonDataString);
            IMLogger.d("pay info : " + info.payProductType + "|" + info.toUnityString());
            // Set IMPayListener for SDK calls
    		final IMPayListener listener = newUnityPayListener();
            PayHandler.getHandler().post(new Runnable() {
				public void run() {
					IMLogger.d("set listener pay ...");
					IMPay.setPayListener(listener);
					IMLogger.d("start pay ...");
					IMPay.pay(info);
				}
            });
        } catch (JSONException e1) {
        	UnityPlayer.UnitySendMessage(unityGameObject, "OnError", "{\"retCode\" : " 
        			+ IMErrorDef.SYSTEM 
        			+ ", \"retMsg\" : \""
        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM)
        			+ ":encode to json string error\"}");
        	return;
        }
    }
    
	/**
	 * prepare the order with the json string as params
	 * 
	 * @param jsonDataString pay order params in json format
	 * 
	 * */
    public static void unityPrepare(String jsonDataString) {
        // Follows the same flow as pay but calls IMPay.prepare. On a parse failure it only logs,
        // and Unity gets no message.
        IMLogger.d("pay prepare data : " + jsonDataString);
        try {
            final IMPayRequestInfo info = new IMPayRequestInfo(jsonDataString);
            IMLogger.d("pay prepare info : " + info.payProductType + "|" + info.toUnityString());
    		final IMPayListener listener = newUnityPayListener();
            PayHandler.getHandler().post(new Runnable() {
				public void run() {
					// The listener is set in the same task as prepare, so prepare callbacks reach
					// Unity through OnOrder, OnPurchase and the other fixed methods.
					IMPay.setPayListener(listener);
					IMLogger.d("start prepare pay ...");
					IMPay.prepare(info);
				}
            });
    		return;
        } catch (JSONException e1) {
        	IMLogger.e("pay prepare get error : " + e1.getMessage());
        	return;
        }
    }
	
	// restore unfinish order by productId
	public static void restore(final String productId) {
		// Set IMPayListener for SDK calls
		IMPayListener listener = newUnityPayListener();
        // Unlike pay and unityPrepare, the listener is registered right away on the calling
        // thread, not inside the posted task. restorePay then runs later on the handler thread.
        PayHelper.setPayListener(listener);
		
		PayHandler.getHandler().post(new Runnable() {
			public void run() {
				IMLogger.d("restore pay : " + productId);
				IMPay.restorePay(productId);
			}
		});
	}
		
	// 获取商品列表
	public static void getSku(String jsonDataString) {
        IMLogger.d("pay json data : " + jsonDataString);
        try {
            // Unlike pay, no listener is installed before the SKU request is posted. A parse
            // failure sends the SYSTEM fallback to OnError.
            final IMPayRequestInfo info = new IMPayRequestInfo(jsonDataString);
            PayHandler.getHandler().post(new Runnable() {
				public void run() {
					IMPay.getSkuDetails(info);
				}
            });
        } catch (JSONException e1) {
        	UnityPlayer.UnitySendMessage(unityGameObject, "OnError", "{\"retCode\" : " 
        			+ IMErrorDef.SYSTEM 
        			+ ", \"retMsg\" : \""
        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM)
        			+ ":encode to json string error\"}");
        	return;
        }
	}
	
	/**
	 * Posts to the IMPayManager main handler rather than PayHandler. If no pay instance exists at
	 * run time, the call is only logged and Unity receives nothing.
	 */
	public static void prepareExtend(final String jsonDataString) {
		IMLogger.d("in prepareExtend : " + jsonDataString);
		try {
			IMLogger.d("java prepareExtend");
			IMPayManager.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					// currentPayInstance is read inside the runnable, so the instance active when
					// the task executes is used, not the one active at call time.
					if(currentPayInstance != null) {
						currentPayInstance.realPrepareExtend(jsonDataString);
					} else {
						// pay instance is null
						IMLogger.d("java pay currentPayInstance is null");
					}
				}
			});
		} catch (Exception e) {
			// Catches failures from obtaining the manager or posting, and only logs them.
			IMLogger.e("pay prepare get error : " + e.getMessage());
		}
	}
	
	/**
	 * Sends update results to a method name chosen by the caller, with no tag prefix. The message
	 * is sent from whatever thread invokes the callback, not through runOnUiThread.
	 */
	public static void prepareExtend(final String jsonDataString, final boolean needUpdate, final String callbackFunction) {
		IMLogger.d("in prepareExtend with callback : " + jsonDataString + ", " + needUpdate);
		final IMPayListener2 listener2 = new IMPayListener2() {
			@Override
			public void onPayUpdateCallBack(int retCode, String info) {
				IMLogger.d("in onPayUpdateCallBack " + retCode + ", " + info);
				// The result is built from the SDK's retCode, and the update info string is
				// attached before serialization.
				IMPayUpdateResult result = new IMPayUpdateResult(retCode);
				result.info = info;
		    	try {
		    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, result.toUnityString());
		    	} catch (Exception e1) {
		    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, "{\"retCode\" : " 
		        			+ IMErrorDef.SYSTEM 
		        			+ ", \"retMsg\" : \""
		        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM)
		        			+ ":encode to json string error\"}");
		    	}
			}
		};
		// Registered before the prepare task is posted, so the listener is in place when
		// realPrepare2Extend runs.
		PayHelper.setPayListener2(listener2);
		
		try {
			IMLogger.d("java prepareExtend");
			IMPayManager.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if(currentPayInstance != null) {
						// needUpdate is passed through unchanged to the instance's
						// prepare-with-update call.
						currentPayInstance.realPrepare2Extend(jsonDataString, needUpdate);
					} else {
						// pay instance is null
						IMLogger.d("java pay currentPayInstance is null");
					}
				}
			});
		} catch (Exception e) {
			IMLogger.e("pay prepare get error : " + e.getMessage());
		}
		
		// test code
		final String testData = MetaDataUtil.readMetaDataFromApplication(currentactivity, "com.tencent.imsdk.MidasPayUpdateTestData");
		// If the application metadata has a non-empty value under that key, the listener is called
		// directly with SUCCESS and that value after a delay. Otherwise only "prepare call finish"
		// is logged.
		if(testData != null && testData.length() > 0) {
			IMLogger.d("in test mode");
			// Timer(true) runs on a daemon thread, so it does not keep the process alive. The 3000
			// ms callback fires on that timer thread, separately from the real prepare result.
			Timer timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					IMLogger.d("in start call test");
					listener2.onPayUpdateCallBack(IMErrorDef.SUCCESS, testData);
				}
			}, 3000);
		} else {
			IMLogger.d("prepare call finish");
		}
	}
	
	/**
	 * Registers an extend listener that captures callbackTag and callbackFunction, then posts
	 * realPayExtend to the main handler. Every reply has the form "tag|json", so tag 7 gives
	 * "7|{...}", which lets Unity match each reply to its request.
	 */
	public static void payExtend(final int callbackTag, final String jsonDataString, final String callbackFunction) {
		IMLogger.d("in payExtend : " + callbackTag + "," + jsonDataString);
		setPayExtendListener(new IMPayExtendListener() {
			@Override
			public void onLoginExpiry() {
				IMLogger.d("native payExtend callback, onLoginExpiry");
				UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction
						, callbackTag + "|{\"retCode\" : " + IMErrorDef.NOLOGIN + ", \"retMsg\" : \"" + IMErrorDef.getErrorString(IMErrorDef.NOLOGIN) + ":login data error, check login status !\"}");
			}
			
			@Override
			public void onPayCallBack(Object retObject) {
				IMLogger.d("native payExtend callback, onPayCallBack");
		    	try {
		    		// A null or non-JsonSerializable retObject throws here. The catch turns that
		    		// into the SYSTEM fallback with the tag.
		    		JsonSerializable json = (JsonSerializable)retObject;
		    		IMLogger.d("native send unity message : " + json.toJSONString());
		    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|" + json.toJSONString());
		    	} catch (Exception e1) {
		    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|{\"retCode\" : " 
		        			+ IMErrorDef.SYSTEM 
		        			+ ", \"retMsg\" : \""
		        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
		        			+ ":encode to json string error\"}");
		    	}
			}
		});
		
		try {
			IMLogger.d("java pay");
			IMPayManager.getInstance().getMainHandler().post(new Runnable() {
			    @Override
			    public void run() {
			    	// With no pay instance at run time, Unity gets NOPACKAGE and "need initialize
			    	// first" under the same tag.
			    	if(currentPayInstance != null) {
			    		currentPayInstance.realPayExtend(jsonDataString);
			    	} else {
			    		// pay instance is null
		        		IMLogger.d("java pay currentPayInstance is null");
		        		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction
		        				, callbackTag + "|{\"retCode\" : " + IMErrorDef.NOPACKAGE + ", \"retMsg\" : \"" + IMErrorDef.getErrorString(IMErrorDef.NOPACKAGE) + ":need initialize first\"}");
			    	}
			    }
			});
		} catch (Exception e) {
			// If obtaining the manager or posting fails, the exception message is placed in retMsg
			// of a SYSTEM reply.
			IMLogger.e(e.getMessage());
        	UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|{\"retCode\" : " 
        			+ IMErrorDef.SYSTEM 
        			+ ", \"retMsg\" : \""
        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM)
        			+ ":" + e.getMessage() + "\"}");
		}
	}
	
	/**
	 * Follows the same tag-prefixed flow as payExtend, but calls realGetMpExtend. Its listener
	 * also handles onGetMpCallBack.
	 */
	public static void getMpExtend(final int callbackTag, final String jsonDataString, final String callbackFunction) {
		IMLogger.d("in getMpExtend : " + callbackTag + "," + jsonDataString);
		setPayExtendListener(new IMPayExtendListener() {
			@Override
			public void onLoginExpiry() {
				IMLogger.d("native getMpExtend callback, onLoginExpiry");
				UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction
						, callbackTag + "|{\"retCode\" : " + IMErrorDef.NOLOGIN + ", \"retMsg\" : \"" + IMErrorDef.getErrorString(IMErrorDef.NOLOGIN) + ":login data error, check login status !\"}");
			}
			
			@Override
			public void onPayCallBack(Object retObject) {
				IMLogger.d("native getMpExtend callback, onPayCallBack");
		    	try {
		    		JsonSerializable json = (JsonSerializable)retObject;
		    		IMLogger.d("native send unity message : " + json.toJSONString());
		    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|" + json.toJSONString());
		    	} catch (Exception e1) {
		    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|{\"retCode\" : " 
		        			+ IMErrorDef.SYSTEM 
		        			+ ", \"retMsg\" : \""
		        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
		        			+ ":encode to json string error\"}");
		    	}
			}
			
			@Override
			public void onGetMpCallBack(Object retObject) {
				IMLogger.d("native getMpExtend callback, onGetMpCallBack");
		    	try {
		    		// The MP result uses the same "tag|json" format and callback name as the pay
		    		// result, so Unity reads both through one handler.
		    		JsonSerializable json = (JsonSerializable)retObject;
		    		IMLogger.d("native send unity message : " + json.toJSONString());
		    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|" + json.toJSONString());
		    	} catch (Exception e1) {
		    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|{\"retCode\" : " 
		        			+ IMErrorDef.SYSTEM 
		        			+ ", \"retMsg\" : \""
		        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
		        			+ ":encode to json string error\"}");
		    	}
			}
		});
		
		try {
			IMLogger.d("java get mp");
			IMPayManager.getInstance().getMainHandler().post(new Runnable() {
			    @Override
			    public void run() {
			    	// As in payExtend, a missing instance is reported to Unity as NOPACKAGE
			    	// instead of failing silently.
			    	if(currentPayInstance != null) {
			    		currentPayInstance.realGetMpExtend(jsonDataString);
			    	} else {
			    		// pay instance is null
		        		IMLogger.d("java pay currentPayInstance is null");
		        		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction
		        				, callbackTag + "|{\"retCode\" : " + IMErrorDef.NOPACKAGE + ", \"retMsg\" : \"" + IMErrorDef.getErrorString(IMErrorDef.NOPACKAGE) + ":need initialize first\"}");
			    	}
			    }
			});
		} catch (Exception e) {
			IMLogger.e(e.getMessage());
        	UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|{\"retCode\" : " 
        			+ IMErrorDef.SYSTEM 
        			+ ", \"retMsg\" : \""
        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM)
        			+ ":" + e.getMessage() + "\"}");
		}
	}	
	
	/**
	 * Expects jsonDataString to be a JSON array of objects. Each object is re-serialized to a
	 * string and the list is handed to realGetProductExtend. That call runs directly on the
	 * calling thread and is not posted to a handler.
	 */
	public static void getProductExtend(final int callbackTag, String jsonDataString, final String callbackFunction) {
		IMLogger.d("in getProductExtend : " + callbackTag + "," + jsonDataString);
		
		try {
			// The listener is registered before the input is parsed, so a parse failure below
			// still has its own tagged SYSTEM reply and does not depend on the listener.
			setPayExtendListener(new IMPayExtendListener() {
				@Override
				public void onLoginExpiry() {
					IMLogger.d("native getProductExtend callback, onLoginExpiry");
					UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction
							, callbackTag + "|{\"retCode\" : " + IMErrorDef.NOLOGIN + ", \"retMsg\" : \"" + IMErrorDef.getErrorString(IMErrorDef.NOLOGIN) + ":login data error, check login status !\"}");
				}
				
				@Override
				public void onPayCallBack(Object retObject) {
					IMLogger.d("native getProductExtend callback, onPayCallBack");
			    	try {
			    		JsonSerializable json = (JsonSerializable)retObject;
			    		IMLogger.d("native send unity message : " + json.toUnityString());
			    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|" + json.toJSONString());
			    	} catch (Exception e1) {
			    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|{\"retCode\" : " 
			        			+ IMErrorDef.SYSTEM 
			        			+ ", \"retMsg\" : \""
			        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
			        			+ ":encode to json string error\"}");
			    	}
				}
				
				@Override
				public void onGetProductCallBack(int retCode, String retMsg, List<Object> retObject) {
					IMLogger.d("native getProductExtend callback, onGetProductCallBack");
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("retCode", retCode);
						jsonObject.put("retMsg", retMsg);
						JSONArray array = new JSONArray();
						// A null retObject or a non-JsonSerializable element throws inside the
						// try. It then becomes a SYSTEM reply containing the exception message.
						for(Object o : retObject) {
							JsonSerializable json = (JsonSerializable)o;
							IMLogger.d(json.toJSONString());
							array.put(json.toJSONObject());
						}
						jsonObject.put("productList", array);
						
						IMLogger.d("send unity message : " + jsonObject.toString());
						UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|" + jsonObject.toString()); 
						
					} catch (Exception e1) {
						IMLogger.e(e1.getMessage());
			    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|{\"retCode\" : " 
			        			+ IMErrorDef.SYSTEM 
			        			+ ", \"retMsg\" : \""
			        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
			        			+ ":" + e1.getMessage() + "\"}");
					}
				}
			});

			// Malformed JSON or an element that is not an object throws JSONException, which the
			// outer catch reports under the tag. "[]" passes an empty list on.
			JSONArray productList = new JSONArray(jsonDataString);
    		ArrayList<String> products = new ArrayList<String>();
			for(int i = 0; i < productList.length(); ++i) {
				IMLogger.d("add product : " + productList.getJSONObject(i).toString());
				products.add(productList.getJSONObject(i).toString());
			}
			realGetProductExtend(products);
		} catch (Exception e) {
			IMLogger.d("getProductExtend catch exception : " + e.getMessage());
			UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|{\"retCode\" : " 
        			+ IMErrorDef.SYSTEM 
        			+ ", \"retMsg\" : \""
        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
        			+ ":" + e.getMessage() + "\"}");
		}
	}
	
	/**
	 * Asks for products with an empty list through the same extend listener mechanism.
	 * jsonDataString is only logged here.
	 */
	public static void ujoySkuExtend(final int callbackTag, final String jsonDataString, final String callbackFunction) {
		IMLogger.d("in skuExtend : " + callbackTag + "," + jsonDataString);
		setPayExtendListener(new IMPayExtendListener() {
			@Override
			public void onLoginExpiry() {
				IMLogger.d("native skuExtend callback, onLoginExpiry");
				UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction
						, callbackTag + "|{\"retCode\" : " + IMErrorDef.NOLOGIN + ", \"retMsg\" : \"" + IMErrorDef.getErrorString(IMErrorDef.NOLOGIN) + ":login data error, check login status !\"}");
			}
			
			@Override
			public void onPayCallBack(Object retObject) {
				// This listener expects only product callbacks, so a pay callback is answered with
				// SYSTEM and "wrong callback logic".
				IMLogger.e("in skuExtend onPayCallBack, should not go here");
				UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction
						, callbackTag + "|{\"retCode\" : " + IMErrorDef.SYSTEM + ", \"retMsg\" : \"" + IMErrorDef.getErrorString(IMErrorDef.SYSTEM) + ":wrong callback logic\"}");
			}
			
			@Override
			public void onGetProductCallBack(int retCode, String retMsg, List<Object> retObject) {
				// Produces the same "tag|{retCode, retMsg, productList}" format as
				// getProductExtend, without logging each product.
				IMLogger.e("in ujoySkuExtend onPayCallBack, onGetProductCallBack");
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("retCode", retCode);
					jsonObject.put("retMsg", retMsg);
					JSONArray array = new JSONArray();
					for(Object o : retObject) {
						JsonSerializable json = (JsonSerializable)o;
						array.put(json.toJSONObject());
					}
					jsonObject.put("productList", array);
					UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|" + jsonObject.toString()); 
				} catch (Exception e) {
					IMLogger.e(e.getMessage());
		    		UnityPlayer.UnitySendMessage(unityGameObject, callbackFunction, callbackTag + "|{\"retCode\" : " 
		        			+ IMErrorDef.SYSTEM 
		        			+ ", \"retMsg\" : \""
		        			+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) 
		        			+ ":" + e.getMessage() + "\"}");
				}
			}

		});
		// This resolves to the one-argument getProductExtend taking a list, not the three-argument
		// method above. The listener registered here is therefore not replaced by that method's
		// own listener.
		getProductExtend(new ArrayList<String>());
	}
}

/*
 * Bridges the IMSDK pay interface to the Midas overseas payment API. Requests arrive as
 * IMPayRequestInfo objects or as JsonSerializable objects. They are turned into Midas game, goods
 * or subscribe requests and handed to APMidasPayAPI, whose callbacks are mapped back to IMSDK
 * response objects for up to three listeners. Subclasses per pay channel supply the logger tag,
 * Midas pay channel, stat version and stat event id, and may override the convertExtra hooks and
 * the product lookup source. Fields such as activity, buyGameOrGoodsOrMonth, mPayChannel,
 * mtaEventID and requestFailed are written by one call and read by later ones, so init must run
 * before any pay, MP or product call.
 */
package com.tencent.imsdk.pay.midasbase.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.api.IMSDKApi;
import com.tencent.imsdk.pay.api.IMPayExtendListener;
import com.tencent.imsdk.pay.api.IMPayListener;
import com.tencent.imsdk.pay.api.IMPayListener2;
import com.tencent.imsdk.pay.base.IMPayBase;
import com.tencent.imsdk.pay.entity.IMPayRequestInfo;
import com.tencent.imsdk.pay.entity.IMPayResponseInfo;
import com.tencent.imsdk.pay.midasbase.entity.IMMidasGoogleGetProductRequestInfo;
import com.tencent.imsdk.pay.midasbase.entity.MidasPayMonthRequestBase;
import com.tencent.imsdk.pay.midasbase.entity.MidasPayRequestBase;
import com.tencent.imsdk.pay.midasbase.entity.MidasPayResponseBase;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.stat.innerapi.IMInnerStat;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.imsdk.tool.json.JsonSerializable;
import com.tencent.midas.oversea.api.APMidasPayAPI;
import com.tencent.midas.oversea.api.APMidasResponse;
import com.tencent.midas.oversea.api.IAPMidasNetCallBack;
import com.tencent.midas.oversea.api.IAPMidasPayCallBack;
import com.tencent.midas.oversea.api.IAPPayUpdateCallBack;
import com.tencent.midas.oversea.api.request.APMidasBaseRequest;
import com.tencent.midas.oversea.api.request.APMidasGameRequest;
import com.tencent.midas.oversea.api.request.APMidasGoodsRequest;
import com.tencent.midas.oversea.api.request.APMidasSubscribeRequest;
import com.tencent.midas.oversea.api.request.IProductInfoCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for Midas-backed pay channels. The classic entry points (pay, getMp, getSkuDetails,
 * prepare, prepare2) take an IMPayRequestInfo and report to listener and listener2. The extend
 * entry points (payExtend, getMpExtend, getProductExtend, prepareExtend, prepare2Extend) take a
 * JSON-serializable object and mostly report to extendListener. Each path checks a listener for
 * null before calling it, so any of the three may stay unset.
 */
public abstract class MidasPayHelperBase extends IMPayBase
{
    /**
     * Set only by init and read by every call that talks to Midas. Most entry points log and
     * return early while it is null, but the JSON converters dereference it directly and fall into
     * their catch blocks instead.
     */
    protected Activity activity;
    /**
     * Classic listener, set through the deprecated setPayListener. It receives pay, MP and SKU
     * results alongside listener2, and is always called before it.
     */
    protected IMPayListener listener;
    /**
     * Second classic listener. Besides what listener receives, it gets the pay-update results from
     * prepare2 and realPrepare2Extend.
     */
    protected IMPayListener2 listener2;
    /**
     * Listener for the JSON-based extend paths. It also receives product results from
     * getSkuDetails and the error callbacks of returnCallbackWhenTryCatch for every action type.
     */
    protected IMPayExtendListener extendListener;
    /**
     * Action type: pay
     */
    public final int ACTION_TYPE_PAY = 1;
    /**
     * Action type: get MP
     */
    public final int ACTION_TYPE_GET_MP = 2;
    /**
     * Action type: get product list
     */
    public final int ACTION_TYPE_GET_PRODUCT = 3;
    
    /**
     * Numeric tag of the operation in progress, overwritten at the start of each call: 11 prepare,
     * 21 pay, 22 realPayExtend, 31 getMp, 32 realGetMpExtend, 41 getSkuDetails, 42
     * realGetProductExtend. The request builders switch on it, and each branch tracks the same
     * "check parameter" event.
     */
    public int mtaEventID = 0;
    
    //购买的是游戏币，还是游戏道具，或者是游戏包月
    public String buyGameOrGoodsOrMonth = "game";
    
    /**
     * Pay channel string taken from the last JSON request that carried a non-empty payChannel. It
     * is never reset, so a value such as "all" stays in effect for later JSON conversions that
     * leave payChannel out.
     */
    public String mPayChannel = "";

    /**
     * Set when building the pay request threw. The error is then already reported, so pay() does
     * not hand the partly filled request to Midas.
     */
    private boolean requestFailed = false;

    /**
     * Stat reporting is initialised only for a non-null activity, and the channel version from
     * setPayChannelVersion is attached to it. The activity field is assigned before Midas init
     * because Midas receives the field, not the parameter. A null act therefore still reaches
     * APMidasPayAPI.init.
     */
    @Override
    public void init(Activity act, final String publickey)
    {
        //MTA数据上报初始化
        if(act != null)
        {
            IMInnerStat.getInstance().initialize(act);
            IMInnerStat.getInstance().setVersion(setPayChannelVersion());
        }
        activity = act;
        APMidasPayAPI.singleton().init(activity);
    }

    @Deprecated
    @Override
    public void setPayListener(IMPayListener listener)
    {
        this.listener = listener;
    }

    /**
     * Always returns false, so activity results are never reported as consumed here.
     */
    @Deprecated
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    /**
     * Plain accessors for the three listener fields, so subclasses and outside callers can reach
     * the same listeners this class notifies.
     */
    public IMPayListener getPayListener()
    {
        return this.listener;
    }

    public IMPayExtendListener getPayExtendListener()
    {
        return this.extendListener;
    }

    public IMPayListener2 getPayListener2()
    {
        return this.listener2;
    }

    /**
     * Forwards the environment name to Midas unchanged; the surrounding log lines only bracket the
     * call.
     */
    @Override
    public void setEnv(String env)
    {
        IMLogger.d("setEnv" + env + " start");
        APMidasPayAPI.singleton().setEnv(env);
        IMLogger.d("setEnv" + env + " end");
    }

    /**
     * Classic pay entry point. It first reads the purchase kind from info.extend, then builds the
     * matching Midas request, then hands it to Midas through midasPay. A null activity or null
     * info is only logged, so no listener hears about it. Results arrive asynchronously in the
     * anonymous callbacks, which notify listener and listener2 and close the stat event opened
     * here.
     */
    @Override
    public void pay(final IMPayRequestInfo info)
    {
        IMLogger.d(setLoggerTag() + " IMPayRequestInfo start");
        IMInnerStat.getInstance().beginEvent(setInnerStatEventId(),"pay","success",null);
        mtaEventID = 21;
        // requestFailed must be cleared before a builder runs. Otherwise a failure on an earlier
        // pay would keep blocking every later one, because only the builders' catch blocks set it
        // to true.
        requestFailed = false;
        if(activity == null)
        {
            IMLogger.e("activity is null,pls check init");
        }
        else if(info == null)
        {
            IMLogger.d("info is null");
        }
        else
        {
            IMInnerStat.getInstance().trackEvent("check environment","success",null);
            // This call rewrites buyGameOrGoodsOrMonth before it is tested below, so the branch
            // always reflects this request's extend JSON, not a previous call's.
            parserExtendInfo(info);
            // The match is case-insensitive. For example, extend {"buyGameOrGoodsOrMonth":"GOODS"}
            // takes the goods branch, "month" takes the subscribe branch, and an empty extend, a
            // missing key or any other word falls through to the game request.
            if(!TextUtils.isEmpty(buyGameOrGoodsOrMonth) && buyGameOrGoodsOrMonth.equalsIgnoreCase("Goods"))
            {
                midasPay(changeIMReqToMidasGoodsReq(info), new IAPMidasPayCallBack()
                {
                    // Midas asks for a new login. Both classic listeners see it as login expiry,
                    // and the stat event opened in pay is closed here.
                    @Override
                    public void MidasPayNeedLogin()
                    {
                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                        if(listener != null)
                        {
                            listener.onLoginExpiry();
                        }
                        if(listener2 != null)
                        {
                            listener2.onLoginExpiry();
                        }
                        IMInnerStat.getInstance().endEvent("success",null);
                    }

                    @Override
                    public void MidasPayCallBack(APMidasResponse response)
                    {
                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                        if(listener != null)
                        {
                            // The response is converted separately for each listener, so listener
                            // and listener2 receive distinct IMPayResponseInfo objects and neither
                            // can change what the other sees.
                            listener.onPayCallBack(changeMidasResp2IMRespInfo(response));
                        }
                        if(listener2 != null)
                        {
                            listener2.onPayCallBack(changeMidasResp2IMRespInfo(response));
                        }
                        IMInnerStat.getInstance().endEvent("success",null);
                    }
                });
            }
            else if(!TextUtils.isEmpty(buyGameOrGoodsOrMonth) && buyGameOrGoodsOrMonth.equalsIgnoreCase("Month"))
            {
                midasPay(changeIMReq2MidasSubscribeReq(info),new IAPMidasPayCallBack()
                {
                    @Override
                    public void MidasPayNeedLogin()
                    {
                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                        if(listener != null)
                        {
                            listener.onLoginExpiry();
                        }
                        if(listener2 != null)
                        {
                            listener2.onLoginExpiry();
                        }
                        IMInnerStat.getInstance().endEvent("success",null);
                    }

                    @Override
                    public void MidasPayCallBack(APMidasResponse response)
                    {
                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                        if(listener != null)
                        {
                            listener.onPayCallBack(changeMidasResp2IMRespInfo(response));
                        }
                        if(listener2 != null)
                        {
                            listener2.onPayCallBack(changeMidasResp2IMRespInfo(response));
                        }
                        IMInnerStat.getInstance().endEvent("success",null);
                    }
                });
            }
            else
            {
                // Default branch for game currency. It also covers the "Game" value that
                // parserExtendInfo sets when extend is empty.
                midasPay(changeIMReq2MidasGameReq(info), new IAPMidasPayCallBack()
                {
                    @Override
                    public void MidasPayNeedLogin()
                    {
                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                        if(listener != null)
                        {
                            listener.onLoginExpiry();
                        }
                        if(listener2 != null)
                        {
                            listener2.onLoginExpiry();
                        }
                        IMInnerStat.getInstance().endEvent("success",null);
                    }

                    @Override
                    public void MidasPayCallBack(APMidasResponse response)
                    {
                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                        if(listener != null)
                        {
                            listener.onPayCallBack(changeMidasResp2IMRespInfo(response));
                        }
                        if(listener2 != null)
                        {
                            listener2.onPayCallBack(changeMidasResp2IMRespInfo(response));
                        }
                        IMInnerStat.getInstance().endEvent("success",null);
                    }
                });
            }
        }

    }

    /**
     * Hands the pay request to Midas, unless building it failed and the error was reported.
     */
    private void midasPay(APMidasBaseRequest request, IAPMidasPayCallBack callBack)
    {
        // The builders return a request even after an exception. This flag, set in their catch
        // blocks, is what keeps that partly filled request away from Midas after the error has
        // already been reported.
        if(!requestFailed)
        {
            APMidasPayAPI.singleton().pay(activity, request, callBack);
        }
    }

    /**
     * Reads buyGameOrGoodsOrMonth from the extend JSON into the shared field. Because
     * parseFromjson returns "" for a missing key or invalid JSON, such extend strings leave the
     * field empty, and pay then treats the request as a game purchase.
     */
    public void parserExtendInfo(IMPayRequestInfo info)
    {
        IMLogger.d("parserExtendInfo start");
        if(!TextUtils.isEmpty(info.extend))
        {
            buyGameOrGoodsOrMonth = parseFromjson(info.extend, "buyGameOrGoodsOrMonth");
        }
        else
        {
            // Empty or null extend sets "Game", which differs in case from the field's initial
            // "game". Neither value matches "Goods" or "Month", so both lead to the game request.
            buyGameOrGoodsOrMonth = "Game";
        }
        IMLogger.d("parserExtendInfo end" + " And buyGameOrGoodsOrMonth:" + buyGameOrGoodsOrMonth);
    }

    /**
     * Copies the identity and payment fields of an IMPayRequestInfo into a new APMidasGameRequest,
     * then applies the extend options showChannel and drmInfo, then lets a subclass adjust the
     * result through convertExtra. Any exception inside the try sends a pay error to the listeners
     * and sets requestFailed.
     */
    protected APMidasGameRequest changeIMReq2MidasGameReq(IMPayRequestInfo payInfo)
    {
        APMidasGameRequest gameRequest = new APMidasGameRequest();
        try
        {
            gameRequest.offerId = payInfo.appId;
            gameRequest.openId = payInfo.openId;
            gameRequest.openKey = payInfo.openKey;
            gameRequest.sessionId = payInfo.sessionId;
            gameRequest.sessionType = payInfo.sessionType;
            gameRequest.zoneId = payInfo.zoneId;
            // Looks up payInfo.resId as a drawable name in the app's package. Android returns 0
            // when no such drawable exists, and the request then keeps its default resId.
            int tempDrawableId = activity.getResources().getIdentifier(payInfo.resId, "drawable", activity.getPackageName());
            if(tempDrawableId != 0)
            {
                gameRequest.resId = tempDrawableId;
            }
            gameRequest.pf = payInfo.pf;
            gameRequest.country = payInfo.country;
            gameRequest.currency_type = payInfo.currencyType;
            gameRequest.pfKey = payInfo.pfKey;
            // The channel comes from the subclass, not from payInfo, so each concrete helper fixes
            // its own Midas pay channel.
            gameRequest.mpInfo.payChannel = setMidasPayChannel();

            String tempProductId = payInfo.productID;
            if(!TextUtils.isEmpty(tempProductId))
            {
                gameRequest.mpInfo.productid = tempProductId;
            }
            // showChannel "all" (any case) must run after the product id is set, because it blanks
            // both payChannel and productid. For example, extend {"showChannel":"ALL"} with
            // productID "p1" ends with productid "" and payChannel "".
            String showChannel = parseFromjson(payInfo.extend, "showChannel");
            if(!TextUtils.isEmpty(showChannel) && showChannel.equalsIgnoreCase("all"))
            {
                gameRequest.mpInfo.payChannel = "";
                gameRequest.mpInfo.productid = "";
            }

            // drmInfo is copied only when the extend JSON has a non-empty value; otherwise mpInfo
            // keeps whatever default the Midas request object has.
            String drmInfo = parseFromjson(payInfo.extend, "drmInfo");
            if(!TextUtils.isEmpty(drmInfo))
            {
                gameRequest.mpInfo.drmInfo = drmInfo;
            }

            // In this builder the fields are logged before convertExtra runs, so changes made by a
            // subclass hook do not show in these lines. The goods and subscribe builders log after
            // the hook.
            IMLogger.d("offerId:" + gameRequest.offerId);
            IMLogger.d("openId:" + gameRequest.openId);
            IMLogger.d("openKey:" + maskSecret(gameRequest.openKey));
            IMLogger.d("sessionId:" + gameRequest.sessionId);
            IMLogger.d("sessionType:" + gameRequest.sessionType);
            IMLogger.d("zoneId:" + gameRequest.zoneId);
            IMLogger.d("resId:" + gameRequest.resId);
            IMLogger.d("pf:" + gameRequest.pf);
            IMLogger.d("country:" + gameRequest.country);
            IMLogger.d("currency_type:" + gameRequest.currency_type);
            IMLogger.d("pfKey:" + maskSecret(gameRequest.pfKey));
            IMLogger.d("mpInfo.payChannel:" + gameRequest.mpInfo.payChannel);
            IMLogger.d("mpInfo.productid:" + gameRequest.mpInfo.productid);
            IMLogger.d("mpInfo.drmInfo:" + gameRequest.mpInfo.drmInfo);

            // Subclass hook. Whatever it returns replaces the request, so an override returning
            // null makes this method return null as well; getMp and getSkuDetails check for that
            // case.
            gameRequest = convertExtra(gameRequest, payInfo);

            switch(mtaEventID)
            {
                case 21:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
                case 31:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
                case 41:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
                default:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
            }

        }
        catch(Exception e)
        {
            IMLogger.e(e.getMessage());
            // The error callback goes out first and the flag is set after it. pay() reads the flag
            // only once the builder has returned, so the callback cannot race it on this thread.
            returnCallbackWhenTryCatch(ACTION_TYPE_PAY, e);
            requestFailed = true;
        }
        finally
        {
            // Because the return sits in finally, this method always hands back a request, even
            // after an exception. In that case the request is only partly filled, and
            // returnCallbackWhenTryCatch has already sent a pay error to the listeners. pay()
            // then does not pass that request to Midas.
            return  gameRequest;
        }
    }

    /**
     * Goods counterpart of changeIMReq2MidasGameReq. It takes the same field copy, drawable
     * lookup, showChannel and drmInfo handling, and the same failure contract through
     * requestFailed.
     */
    protected APMidasGoodsRequest changeIMReqToMidasGoodsReq(IMPayRequestInfo payInfo)
    {
        APMidasGoodsRequest goodsRequest = new APMidasGoodsRequest();
        try
        {
            goodsRequest.offerId = payInfo.appId;
            goodsRequest.openId = payInfo.openId;
            goodsRequest.openKey = payInfo.openKey;
            goodsRequest.sessionId = payInfo.sessionId;
            goodsRequest.sessionType = payInfo.sessionType;
            goodsRequest.zoneId = payInfo.zoneId;
            int tempDrawableId = activity.getResources().getIdentifier(payInfo.resId, "drawable", activity.getPackageName());
            if(tempDrawableId != 0)
            {
                goodsRequest.resId = tempDrawableId;
            }
            goodsRequest.pf = payInfo.pf;
            goodsRequest.country = payInfo.country;
            goodsRequest.currency_type = payInfo.currencyType;
            goodsRequest.pfKey = payInfo.pfKey;
            goodsRequest.mpInfo.payChannel = setMidasPayChannel();

            String tempProductId = payInfo.productID;
            if(!TextUtils.isEmpty(tempProductId))
            {
                goodsRequest.mpInfo.productid = tempProductId;
            }
            String showChannel = parseFromjson(payInfo.extend, "showChannel");
            if(!TextUtils.isEmpty(showChannel) && showChannel.equalsIgnoreCase("all"))
            {
                goodsRequest.mpInfo.payChannel = "";
                goodsRequest.mpInfo.productid = "";
            }

            String drmInfo = parseFromjson(payInfo.extend, "drmInfo");
            if(!TextUtils.isEmpty(drmInfo))
            {
                goodsRequest.mpInfo.drmInfo = drmInfo;
            }

            // The goods hook runs before logging, so the log shows the request as it will actually
            // be sent.
            goodsRequest = convertExtra(goodsRequest, payInfo);

            IMLogger.d("offerId:" + goodsRequest.offerId);
            IMLogger.d("openId:" + goodsRequest.openId);
            IMLogger.d("openKey:" + maskSecret(goodsRequest.openKey));
            IMLogger.d("sessionId:" + goodsRequest.sessionId);
            IMLogger.d("sessionType:" + goodsRequest.sessionType);
            IMLogger.d("zoneId:" + goodsRequest.zoneId);
            IMLogger.d("resId:" + goodsRequest.resId);
            IMLogger.d("pf:" + goodsRequest.pf);
            IMLogger.d("country:" + goodsRequest.country);
            IMLogger.d("currency_type:" + goodsRequest.currency_type);
            IMLogger.d("pfKey:" + maskSecret(goodsRequest.pfKey));
            IMLogger.d("mpInfo.payChannel:" + goodsRequest.mpInfo.payChannel);
            IMLogger.d("mpInfo.productid:" + goodsRequest.mpInfo.productid);
            IMLogger.d("mpInfo.drmInfo:" + goodsRequest.mpInfo.drmInfo);

            switch(mtaEventID)
            {
                case 21:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
                case 31:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
                case 41:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
                default:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
            }

        }
        catch(Exception e)
        {
            IMLogger.e(e.getMessage());
            returnCallbackWhenTryCatch(ACTION_TYPE_PAY,e);
            requestFailed = true;
        }
        finally
        {
            // A return in finally means the goods request comes back even when building it threw.
            // The caller then gets a partly filled request after the error callback for
            // ACTION_TYPE_PAY; pay() does not send it.
            return  goodsRequest;
        }
    }

    /**
     * Subscription counterpart of the game builder. It additionally reads serviceCode, serviceName
     * and serviceType from the extend JSON; each is applied only when present and non-empty.
     */
    protected APMidasSubscribeRequest changeIMReq2MidasSubscribeReq(IMPayRequestInfo payInfo)
    {
        APMidasSubscribeRequest MonthRequest = new APMidasSubscribeRequest();
        try
        {
            MonthRequest.offerId = payInfo.appId;
            MonthRequest.openId = payInfo.openId;
            MonthRequest.openKey = payInfo.openKey;
            MonthRequest.sessionId = payInfo.sessionId;
            MonthRequest.sessionType = payInfo.sessionType;
            MonthRequest.zoneId = payInfo.zoneId;
            int tempDrawableId = activity.getResources().getIdentifier(payInfo.resId, "drawable", activity.getPackageName());
            if(tempDrawableId != 0)
            {
                MonthRequest.resId = tempDrawableId;
            }
            MonthRequest.pf = payInfo.pf;
            MonthRequest.country = payInfo.country;
            MonthRequest.currency_type = payInfo.currencyType;
            MonthRequest.pfKey = payInfo.pfKey;
            MonthRequest.mpInfo.payChannel = setMidasPayChannel();

            String tempProductId = payInfo.productID;
            if(!TextUtils.isEmpty(tempProductId))
            {
                MonthRequest.mpInfo.productid = tempProductId;
            }
            String showChannel = parseFromjson(payInfo.extend, "showChannel");
            if(!TextUtils.isEmpty(showChannel) && showChannel.equalsIgnoreCase("all"))
            {
                MonthRequest.mpInfo.payChannel = "";
                MonthRequest.mpInfo.productid = "";
            }

            String drmInfo = parseFromjson(payInfo.extend, "drmInfo");
            if(!TextUtils.isEmpty(drmInfo))
            {
                MonthRequest.mpInfo.drmInfo = drmInfo;
            }

            String serviceCode = parseFromjson(payInfo.extend, "serviceCode");
            if(!TextUtils.isEmpty(serviceCode))
            {
                MonthRequest.serviceCode = serviceCode;
            }

            String serviceName = parseFromjson(payInfo.extend, "serviceName");
            if(!TextUtils.isEmpty(serviceName))
            {
                MonthRequest.serviceName = serviceName;
            }

            String serviceType = parseFromjson(payInfo.extend, "serviceType");
            if(!TextUtils.isEmpty(serviceType))
            {
                // serviceType must be a decimal integer string. For example, "2" gives 2, while
                // "abc" throws NumberFormatException, which the catch turns into a pay error with
                // requestFailed set.
                MonthRequest.serviceType = Integer.valueOf(serviceType);
            }

            // The subscribe hook runs after all extend fields are applied, so an override can see
            // and change serviceCode, serviceName and serviceType.
            MonthRequest = convertExtra(MonthRequest, payInfo);

            IMLogger.d("offerId:" + MonthRequest.offerId);
            IMLogger.d("openId:" + MonthRequest.openId);
            IMLogger.d("openKey:" + maskSecret(MonthRequest.openKey));
            IMLogger.d("sessionId:" + MonthRequest.sessionId);
            IMLogger.d("sessionType:" + MonthRequest.sessionType);
            IMLogger.d("zoneId:" + MonthRequest.zoneId);
            IMLogger.d("resId:" + MonthRequest.resId);
            IMLogger.d("pf:" + MonthRequest.pf);
            IMLogger.d("country:" + MonthRequest.country);
            IMLogger.d("currency_type:" + MonthRequest.currency_type);
            IMLogger.d("pfKey:" + maskSecret(MonthRequest.pfKey));
            IMLogger.d("serviceCode:" + MonthRequest.serviceCode);
            IMLogger.d("serviceName:" + MonthRequest.serviceName);
            IMLogger.d("serviceType:" + MonthRequest.serviceType);
            IMLogger.d("mpInfo.payChannel:" + MonthRequest.mpInfo.payChannel);
            IMLogger.d("mpInfo.productid:" + MonthRequest.mpInfo.productid);
            IMLogger.d("mpInfo.drmInfo:" + MonthRequest.mpInfo.drmInfo);

            switch(mtaEventID)
            {
                case 21:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
                case 31:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
                case 41:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
                default:
                    IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                    break;
            }

        }
        catch(Exception e)
        {
            IMLogger.e(e.getMessage());
            returnCallbackWhenTryCatch(ACTION_TYPE_PAY,e);
            requestFailed = true;
        }
        finally
        {
            // As in the other two builders, the return in finally hands back the request even
            // after an exception, and pay() relies on requestFailed to decide whether to send it.
            return  MonthRequest;
        }
    }

    /**
     * Copies every result field from the Midas response into a new IMPayResponseInfo and then
     * passes it through the response convertExtra hook. It is used by the classic pay callbacks.
     */
    public IMPayResponseInfo changeMidasResp2IMRespInfo(APMidasResponse gameInfo)
    {
        IMPayResponseInfo payResponse = new IMPayResponseInfo();
        try
        {
            payResponse.resultCode = gameInfo.resultCode;
            payResponse.resultInerCode = gameInfo.resultInerCode;
            payResponse.billno = gameInfo.billno;
            payResponse.realSaveNum = gameInfo.realSaveNum;
            payResponse.payChannel = gameInfo.payChannel;
            payResponse.payState = gameInfo.payState;
            payResponse.provideState = gameInfo.provideState;
            payResponse.resultMsg = gameInfo.resultMsg;
            payResponse.extendInfo = gameInfo.extendInfo;
            payResponse.payReserve1 = gameInfo.payReserve1;
            payResponse.payReserve2 = gameInfo.payReserve2;
            payResponse.payReserve3 = gameInfo.payReserve3;

            payResponse = convertExtra(payResponse, gameInfo);
        }
        catch(Exception e)
        {
            IMLogger.e(e.getMessage());
            // A failure here also sends a pay error through returnCallbackWhenTryCatch, and the
            // partly filled response is still returned to the caller.
            returnCallbackWhenTryCatch(ACTION_TYPE_PAY,e);
        }
        finally
        {
            return payResponse;
        }
    }
    
    /**
     * Overridable hooks, one per request or response type and chosen by overload. The base
     * versions return their argument unchanged, so a subclass that does not override them adds
     * nothing.
     */
    public IMPayResponseInfo convertExtra(IMPayResponseInfo payResponse, APMidasResponse gameInfo)
    {
    	return payResponse;
    }
    
    public APMidasGameRequest convertExtra(APMidasGameRequest gameRequest, IMPayRequestInfo payInfo)
    {
    	return gameRequest;
    }
    
    public APMidasSubscribeRequest convertExtra(APMidasSubscribeRequest MonthRequest, IMPayRequestInfo payInfo)
    {
    	return MonthRequest;
    }
    
    public APMidasGoodsRequest convertExtra(APMidasGoodsRequest goodsRequest, IMPayRequestInfo payInfo)
    {
    	return goodsRequest;
    }

    /**
     * Prepares Midas with a game request holding only identity fields, with no product, resource
     * or channel data. It gives no callback: an exception, for example from a null info, is only
     * logged.
     */
    @Override
    public void prepare(final IMPayRequestInfo info)
    {
        IMLogger.d("java prepare start");
        IMInnerStat.getInstance().beginEvent(setInnerStatEventId(),"prepare","success",null);
        mtaEventID = 11;
        APMidasGameRequest gameRequest = new APMidasGameRequest();
        try
        {
            gameRequest.offerId = info.appId;
            gameRequest.openId = info.openId;
            gameRequest.openKey = info.openKey;
            gameRequest.sessionId = info.sessionId;
            gameRequest.sessionType = info.sessionType;
            gameRequest.pf = info.pf;
            gameRequest.pfKey = info.pfKey;
            gameRequest.zoneId = info.zoneId;
            IMLogger.d("offerId:" + gameRequest.offerId);
            IMLogger.d("openId:" + gameRequest.openId);
            IMLogger.d("openKey:" + maskSecret(gameRequest.openKey));
            IMLogger.d("sessionId:" + gameRequest.sessionId);
            IMLogger.d("sessionType:" + gameRequest.sessionType);
            IMLogger.d("pf:" + gameRequest.pf);
            IMLogger.d("pfKey:" + maskSecret(gameRequest.pfKey));
            IMLogger.d("zoneId:" + gameRequest.zoneId);
            IMInnerStat.getInstance().trackEvent("check parameter","success",null);
            if(activity != null)
            {
                IMLogger.d("java prepare do");
                IMInnerStat.getInstance().trackEvent("call midas prepare","success",null);
                // Midas is initialised with the request only when an activity exists; without one
                // the stat event is still closed below.
                APMidasPayAPI.singleton().init(activity, gameRequest);
                IMInnerStat.getInstance().trackEvent("midas callback","success",null);
            }
           
            IMInnerStat.getInstance().endEvent("success",null);
            IMLogger.d("java prepare end");
        }
        catch(Exception e)
        {
            IMLogger.e(e.getMessage());
        }
    }

    /**
     * Maps the boolean to Midas's numeric screen type: landscape is 0, portrait is 1.
     */
    @Override
    public void setScreenType(boolean isLandScape)
    {
        if(isLandScape)
        {
            APMidasPayAPI.singleton().setScreenType(0);
        }
        else
        {
            APMidasPayAPI.singleton().setScreenType(1);
        }
    }

    @Deprecated
    @Override
    public void dispose()
    {
        IMLogger.w(setLoggerTag() + " not support dispose");
    }

    @Deprecated
    @Override
    public void restorePay(String orderStr)
    {
        IMLogger.w(setLoggerTag() + " not support restorePay");
    }

    /**
     * Turns Midas's own logging on or off; IMLogger output from this class is not affected.
     */
    @Override
    public void setDebugLog(boolean param)
    {
        APMidasPayAPI.singleton().setLogEnable(param);
    }

    /**
     * Queries Midas market data ("mp") for a game request built from info. The outcome reaches
     * listener and listener2 through onGetMpCallBack; extendListener is not called on these
     * success or error paths.
     */
    @Override
    public void getMp(IMPayRequestInfo info)
    {
        IMInnerStat.getInstance().beginEvent(setInnerStatEventId(),"getMP","success",null);
        mtaEventID =31;
        IMLogger.d(setLoggerTag() + " getMp start");
        if(activity == null)
        {
            IMLogger.e("activity is null,pls check init");
        }
        else if(info == null)
        {
            IMLogger.d("info is null");
        }
        else
        {
            IMInnerStat.getInstance().trackEvent("check environment","success",null);
            // This builder can set requestFailed on an exception, but getMp does not read the
            // flag. Such a failure has already been reported as a pay error through
            // returnCallbackWhenTryCatch.
            APMidasGameRequest gameRequest = changeIMReq2MidasGameReq(info);
            // A channel that refuses the request (convertExtra, e.g. before login) gives null.
            if(gameRequest == null)
            {
                returnCallbackWhenTryCatch(ACTION_TYPE_GET_MP, new IllegalStateException("request is null"));
                return;
            }
            // Reapplying the subclass channel overrides the blanking done for showChannel "all",
            // while productid stays blanked. For example, "all" plus productID "p1" queries with
            // the helper's channel and productid "".
            gameRequest.mpInfo.payChannel = setMidasPayChannel();

            APMidasPayAPI.singleton().net("mp", activity, gameRequest, new IAPMidasNetCallBack()
            {

                @Override
                public void MidasNetStop(String reqType)
                {
                    IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                    IMPayResponseInfo payResponse = new IMPayResponseInfo();
                    // A stopped request is reported as IMErrorDef.SYSTEM with a fixed message.
                    payResponse.resultCode = IMErrorDef.SYSTEM;
                    payResponse.resultMsg = "Stop pull to get mp data";
                    if(listener != null)
                    {
                        listener.onGetMpCallBack(payResponse);
                    }
                    if(listener2 != null)
                    {
                        listener2.onGetMpCallBack(payResponse);
                    }
                    IMInnerStat.getInstance().endEvent("success",null);
                }

                @Override
                public void MidasNetFinish(String reqType, String result)
                {
                    IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                    IMPayResponseInfo payResponse = new IMPayResponseInfo();
                    // On success the raw Midas result string is passed through unparsed as
                    // resultMsg.
                    payResponse.resultCode = IMErrorDef.SUCCESS;
                    payResponse.resultMsg = result;
                    if(listener != null)
                    {
                        listener.onGetMpCallBack(payResponse);
                    }
                    if(listener2 != null)
                    {
                        listener2.onGetMpCallBack(payResponse);
                    }
                    IMInnerStat.getInstance().endEvent("success",null);
                }

                @Override
                public void MidasNetError(String reqType, int resultCode, String resultMsg)
                {
                    IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                    IMPayResponseInfo payResponse = new IMPayResponseInfo();
                    // On error only Midas's message is kept; its numeric resultCode is dropped and
                    // replaced by IMErrorDef.SYSTEM.
                    payResponse.resultCode = IMErrorDef.SYSTEM;
                    payResponse.resultMsg = resultMsg;
                    if(listener != null)
                    {
                        listener.onGetMpCallBack(payResponse);
                    }
                    if(listener2 != null)
                    {
                        listener2.onGetMpCallBack(payResponse);
                    }
                    IMInnerStat.getInstance().endEvent("success",null);
                }
            });
        }
    }

    /**
     * Fetches product data using the same "mp" net request as getMp, but picks out the
     * product_list field from the result. It reports to listener, listener2 and, as a product
     * callback, to extendListener.
     */
    @Override
    public void getSkuDetails(IMPayRequestInfo info)
    {
        IMInnerStat.getInstance().beginEvent(setInnerStatEventId(),"getProduct","success",null);
        mtaEventID =41;
        IMLogger.d(setLoggerTag() + " getSkuDetails start");
        if(activity == null)
        {
            IMLogger.e("activity is null,pls check init");
        }
        else if(info == null)
        {
            IMLogger.d("info is null");
        }
        else
        {
            IMInnerStat.getInstance().trackEvent("check environment","success",null);
            // The list and the extend response are created once per call and captured by the
            // callbacks below, which add extendInfo to the list before passing it to
            // extendListener.
            final List<Object> responseList = new ArrayList<Object>();
            final MidasPayResponseBase extendInfo = new MidasPayResponseBase();

            APMidasGameRequest gameRequest = changeIMReq2MidasGameReq(info);
            if(gameRequest == null)
            {
                returnCallbackWhenTryCatch(ACTION_TYPE_GET_PRODUCT, new IllegalStateException("request is null"));
                return;
            }
            // As in getMp, the subclass channel is set again after the builder, so a showChannel
            // "all" blank of payChannel does not reach the query.
            gameRequest.mpInfo.payChannel = setMidasPayChannel();
            APMidasPayAPI.singleton().net("mp", activity, gameRequest, new IAPMidasNetCallBack()
            {

                @Override
                public void MidasNetStop(String reqType)
                {
                    IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                    IMPayResponseInfo payResponse = new IMPayResponseInfo();
                    payResponse.resultCode = IMErrorDef.SYSTEM;
                    payResponse.resultMsg = "Stop pull to get sku data";
                    if(listener != null)
                    {
                        listener.onGetSkuCallBack(payResponse);
                        IMLogger.d("listener MidasNetStop");
                    }
                    if(listener2 != null)
                    {
                        listener2.onGetSkuCallBack(payResponse);
                        IMLogger.d("listener MidasNetStop");
                    }
                    if(extendListener != null)
                    {
                        extendInfo.resultCode = IMErrorDef.SYSTEM;
                        extendInfo.resultMsg = "Stop pull to get sku data";
                        responseList.add(extendInfo);
                        extendListener.onGetProductCallBack(extendInfo.resultCode, extendInfo.resultMsg,
                                responseList);
                        IMLogger.d("extendListener MidasNetStop");
                    }
                    IMInnerStat.getInstance().endEvent("success",null);
                }

                @Override
                public void MidasNetFinish(String reqType, String result)
                {
                    try
                    {
                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                        IMPayResponseInfo payResponse = new IMPayResponseInfo();
                        // The result must be a JSON object. A non-JSON string throws here and is
                        // reported through the catch below.
                        JSONObject jsonobject = new JSONObject(result);
                        // isNull is true both when product_list is absent and when it is JSON
                        // null, and both cases become the "sku result is null" error.
                        if(jsonobject.isNull("product_list"))
                        {
                            payResponse.resultCode = IMErrorDef.SYSTEM;
                            payResponse.resultMsg = "sku result is null";

                            extendInfo.resultCode = IMErrorDef.SYSTEM;
                            extendInfo.resultMsg = "sku result is null";
                        }
                        else
                        {
                            payResponse.resultCode = IMErrorDef.SUCCESS;
                            // The product list is passed on as its JSON text. For example,
                            // {"product_list":[{"productid":"p1"}]} yields resultMsg
                            // [{"productid":"p1"}].
                            payResponse.resultMsg = jsonobject.get("product_list").toString();

                            extendInfo.resultCode = IMErrorDef.SUCCESS;
                            extendInfo.resultMsg = jsonobject.get("product_list").toString();
                        }
                        if(listener != null)
                        {
                            listener.onGetSkuCallBack(payResponse);
                            IMLogger.d("listener MidasNetFinish");
                        }
                        if(listener2 != null)
                        {
                            listener2.onGetSkuCallBack(payResponse);
                            IMLogger.d("listener MidasNetFinish");
                        }
                        if(extendListener != null)
                        {
                            // extendListener gets the same code and message as the classic
                            // listeners, plus a one-element list holding extendInfo.
                            responseList.add(extendInfo);
                            extendListener.onGetProductCallBack(extendInfo.resultCode, extendInfo.resultMsg,
                                    responseList);
                            IMLogger.d("extendListener MidasNetFinish");
                        }
                        IMInnerStat.getInstance().endEvent("success",null);
                    }
                    catch(Exception e)
                    {
                        IMLogger.e(e.getMessage());
                        // A failure while parsing the SKU result is reported as
                        // ACTION_TYPE_GET_PRODUCT, so listeners receive it through the SKU and
                        // product callbacks.
                        returnCallbackWhenTryCatch(ACTION_TYPE_GET_PRODUCT, e);
                    }
                }

                @Override
                public void MidasNetError(String reqType, int resultCode, String resultMsg)
                {
                    IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                    IMPayResponseInfo payResponse = new IMPayResponseInfo();
                    payResponse.resultCode = IMErrorDef.SYSTEM;
                    payResponse.resultMsg = resultMsg;
                    if(listener != null)
                    {
                        listener.onGetSkuCallBack(payResponse);
                    }
                    if(listener2 != null)
                    {
                        listener2.onGetSkuCallBack(payResponse);
                    }
                    IMLogger.d("listener MidasNetError resultCode:" + resultCode + " resultMsg:" + resultMsg);
                    if(extendListener != null)
                    {
                        extendInfo.resultCode = IMErrorDef.SYSTEM;
                        extendInfo.resultMsg = resultMsg;
                        responseList.add(extendInfo);
                        extendListener.onGetProductCallBack(extendInfo.resultCode, extendInfo.resultMsg,
                                responseList);
                        IMLogger.d("extendListener MidasNetError resultCode:" + resultCode + " resultMsg:" +
                                resultMsg);
                    }
                    IMInnerStat.getInstance().endEvent("success",null);
                }
            });
        }
    }

    /**
     * The URL is forwarded only after init has set an activity, even though Midas receives only
     * the URL. A null or empty URL is logged and ignored.
     */
    @Override
    public void setReleaseIDC(String serverURL)
    {
        if(activity == null)
        {
            IMLogger.e("activity is null,pls check init");
        }
        else if(TextUtils.isEmpty(serverURL))
        {
            IMLogger.d("idc is null");
        }
        else
        {
            APMidasPayAPI.singleton().setReleaseIDC(serverURL);
        }
    }

    /**
     * Chooses the product source from the subclass override of setGetProductExtendType; the base
     * class always answers MidasSvr.
     */
    @Override
    public void getProductExtend(List<Object> list)
    {
        if(setGetProductExtendType() == GetProductType.GoogleSvr)
        {
            getProductExtendFromGoogle(list);
        }
        else if(setGetProductExtendType() == GetProductType.MidasSvr)
        {
            getProductExtendFromMidas(list);
        }
    }

    /**
     * Google-side product lookup. Each list element is serialised to a JSON string, and the
     * non-empty strings are passed on to realGetProductExtend. An empty list is answered at once
     * with an error through extendListener only.
     */
    private void getProductExtendFromGoogle(List<Object> list)
    {
        IMLogger.d("java getProductExtendFromGoogle start");
        List<Object> responseList = new ArrayList<Object>();
        MidasPayResponseBase extendInfo = new MidasPayResponseBase();
        if(list.size() < 1)
        {
            IMLogger.e("list size is 0");
            extendInfo.resultCode = IMErrorDef.SYSTEM;
            extendInfo.resultMsg = "getProductExtend need one MidasPayRequestBase";
            responseList.add(extendInfo);
            if(extendListener != null)
            {
                extendListener.onGetProductCallBack(IMErrorDef.SYSTEM, extendInfo.resultMsg, responseList);
                IMLogger.d("getProductExtend");
            }
        }
        else
        {
            List<String> productList = new ArrayList<String>();
            try
            {
                for(Object productInfo : list)
                {
                	// An element that is not JsonSerializable throws ClassCastException, which is
                	// reported as a product error. Strings gathered before that element are kept,
                	// and the size check below still runs on them.
                	JsonSerializable jsonObject = (JsonSerializable)productInfo;
                    if(jsonObject != null)
                    {
                    	String jsonstr = jsonObject.toJSONString();
                        // Null elements and those serialising to an empty string are skipped
                        // silently.
                        if(!TextUtils.isEmpty(jsonstr))
                        {
                        	productList.add(jsonObject.toJSONString());
                        }
                    }
                }
            }
            catch(Exception e)
            {
                IMLogger.e(e.getMessage());
                returnCallbackWhenTryCatch(ACTION_TYPE_GET_PRODUCT, e);
            }
            // If no element produced a string, no request is made and no listener is called.
            if(productList.size() > 0)
            {
                realGetProductExtend(productList);
            }
        }
        IMLogger.d("java getProductExtendFromGoogle end");
    }

    /**
     * Midas-side product lookup. It needs exactly one element, for example a list of size 0 or 2
     * gets the "need one" error, and that element must be JsonSerializable.
     */
    private void getProductExtendFromMidas(List<Object> list)
    {
        IMLogger.d("java getProductExtendFromMidas start");
        List<Object> responseList = new ArrayList<Object>();
        MidasPayResponseBase extendInfo = new MidasPayResponseBase();
        if(list.size() != 1)
        {
            IMLogger.e("getProductExtend need one MidasPayResponseBase");
            extendInfo.resultCode = IMErrorDef.SYSTEM;
            extendInfo.resultMsg = "getProductExtend need one MidasPayResponseBase";
            responseList.add(extendInfo);
            if(extendListener != null)
            {
                extendListener.onGetProductCallBack(IMErrorDef.SYSTEM, extendInfo.resultMsg, responseList);
                IMLogger.d("getProductExtend");
            }
        }
        else
        {
            try
            {
    			Object objt = list.get(0);
            	JsonSerializable jsonObject = null;
            	// The instanceof test also rejects a null element, so null and foreign types both
            	// reach the error branch below.
            	if (objt instanceof JsonSerializable) {
            		jsonObject = (JsonSerializable)objt;
				}
                if(jsonObject != null)
                {
                	// Continues through realGetProduct, which ends in getSkuDetails. The product
                	// result therefore reaches listeners through the SKU and product callbacks of
                	// that method, not from here.
                	realGetProduct(jsonObject.toJSONString());
                }
                else
                {
                    extendInfo.resultCode = IMErrorDef.SYSTEM;
                    extendInfo.resultMsg = "getProductExtend fail,MidasPayResponseBase is null";
                    responseList.add(extendInfo);
                    if(extendListener != null)
                    {
                        extendListener.onGetProductCallBack(IMErrorDef.SYSTEM, extendInfo.resultMsg,
                                responseList);
                        IMLogger.d("getProductExtend");
                    }
                }
                IMLogger.d("java payExtend end");
            }
            catch(JSONException e)
            {
                IMLogger.e(e.getMessage());
                returnCallbackWhenTryCatch(ACTION_TYPE_GET_PRODUCT,e);
            }
        }
        IMLogger.d("java getProductExtendFromMidas end");
    }

    /**
     * Parses the JSON request into a MidasPayRequestBase and copies its fields into a fresh
     * IMPayRequestInfo for getSkuDetails. extend is not set, so that lookup sees no showChannel or
     * drmInfo options.
     */
    public void realGetProduct(String jsonObjectStr)
    {
        try
        {
            if(activity == null)
            {
                IMLogger.e("activity is null,pls check init");
            }
            else
            {
                // The constructor parses the JSON string; invalid JSON throws JSONException, which
                // the catch below reports.
                MidasPayRequestBase info = new MidasPayRequestBase(jsonObjectStr);
                IMLogger.d("offerId:" + info.offerId);
                IMLogger.d("openId:" + info.openId);
                IMLogger.d("openKey:" + maskSecret(info.openKey));
                IMLogger.d("sessionId:" + info.sessionId);
                IMLogger.d("sessionType:" + info.sessionType);
                IMLogger.d("zoneId:" + info.zoneId);
                IMLogger.d("resId:" + info.resId);
                IMLogger.d("pf:" + info.pf);
                IMLogger.d("pfKey:" + maskSecret(info.pfKey));
                IMLogger.d("country:" + info.country);
                IMLogger.d("currency_type:" + info.currency_type);
                IMLogger.d("productid:" + info.productid);
                // The logged pay channel is the shared mPayChannel from earlier JSON conversions,
                // not a field of this request.
                IMLogger.d("payChannel:" + mPayChannel);
                IMLogger.d("userExtend:" + info.userExtend);
                IMLogger.d("iChannel:" + info.iChannel);
                IMLogger.d("buyGameOrGoodsOrMonth:" + info.buyGameOrGoodsOrMonth);

                IMPayRequestInfo payInfo = new IMPayRequestInfo();
                payInfo.appId = info.offerId;
                payInfo.openId = info.openId;
                payInfo.openKey = info.openKey;
                payInfo.sessionId = info.sessionId;
                payInfo.sessionType = info.sessionType;
                payInfo.zoneId = info.zoneId;
                payInfo.resId = info.resId;
                payInfo.pf = info.pf;
                payInfo.country = info.country;
                payInfo.currencyType = info.currency_type;
                // The product id is copied only when non-empty, so an empty one leaves productID
                // unset.
                if(!TextUtils.isEmpty(info.productid))
                {
                    payInfo.productID = info.productid;
                }
                payInfo.pfKey = info.pfKey;
                getSkuDetails(payInfo);
                IMLogger.d("parserExtendInfo end");
            }
        }
        catch(JSONException e)
        {
            // A malformed JSON string is reported as a product error.
            returnCallbackWhenTryCatch(ACTION_TYPE_GET_PRODUCT,e);
        }
    }

    /**
     * Sends the product ids from a list of JSON strings to Midas's Google product query. It maps
     * the answer into a JSON array that only extendListener receives. Each string is parsed as an
     * IMMidasGoogleGetProductRequestInfo, and only its productid is used.
     */
    @Override
    public void realGetProductExtend(final List<String> productList)
    {
        IMLogger.d("java realGetProductExtend start");
        if(activity == null)
        {
            IMLogger.e("activity is null,pls check init");
        }
        else
        {
        	IMInnerStat.getInstance().beginEvent(setInnerStatEventId(),"getProductExtend","success",null);
        	// mtaEventID is set to 42 here, but this path uses no request builder, so nothing
        	// reads the value before the next call.
        	mtaEventID =42;
            try
            {
                List<Object> responseList = new ArrayList<Object>();
                MidasPayResponseBase extendInfo = new MidasPayResponseBase();
                IMLogger.d("productList size:" + productList.size());
                List<String> receive_product = new ArrayList<String>();
                IMInnerStat.getInstance().trackEvent("check environment","success",null);
                for(String jsonObjectStr : productList)
                {
                    // A string that is not valid JSON throws inside the loop, and the outer catch
                    // reports it as a product error, so none of the ids are sent.
                    IMMidasGoogleGetProductRequestInfo info = new IMMidasGoogleGetProductRequestInfo(jsonObjectStr);
                    receive_product.add(info.productid);
                    IMLogger.d("productId:" + info.productid);
                }
                IMInnerStat.getInstance().trackEvent("check parameter","success",null);
                // This is false only when productList itself was empty, because every parsed
                // string adds an entry even if its productid is empty.
                if(receive_product.size() > 0)
                {
                    // Unlike the net requests, this is a static Midas call keyed by the subclass
                    // pay channel.
                    APMidasPayAPI.getProductInfo(setMidasPayChannel(), receive_product,
                            new IProductInfoCallback()
                            {

                                @Override
                                public void onProductInfoResp(String resp)
                                {
                                    IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                                    IMLogger.d("resp is:" + resp);
                                    // An empty response gives an error, but only when
                                    // extendListener is set; then the stat event is closed too.
                                    if(TextUtils.isEmpty(resp))
                                    {
                                        if(extendListener != null)
                                        {
                                            extendInfo.resultCode = IMErrorDef.SYSTEM;
                                            extendInfo.resultMsg = "getProductExtend fail,response info is empty";
                                            responseList.add(extendInfo);
                                            extendListener.onGetProductCallBack(extendInfo.resultCode,
                                                    extendInfo.resultMsg, responseList);
                                            IMLogger.d("extendListener resultCode:" + extendInfo.resultCode
                                                    + " resultMsg:" + extendInfo.resultMsg);
                                            IMInnerStat.getInstance().endEvent("success",null);
                                        }
                                        return;
                                    }
                                    try
                                    {
                                        JSONObject respJson = new JSONObject(resp);
                                        // Success requires the ret field to read "0". Any other
                                        // value gives the generic "response json info is empty"
                                        // error.
                                        if(respJson.getString("ret").equals("0"))
                                        {
                                            if(extendListener != null)
                                            {
                                                extendInfo.resultCode = IMErrorDef.SUCCESS;
                                                JSONArray respJsonList = respJson.getJSONArray("productInfo");
                                                JSONArray list = new JSONArray();
                                                if(respJsonList.length() > 0)
                                                {
                                                    for(int i = 0; i < respJsonList.length(); i++)
                                                    {
                                                        // Each Midas entry is reshaped into the product
                                                        // format that the product callbacks carry. For
                                                        // example,
                                                        // {"currency":"USD","price":"0.99","productId":"p1","microprice":990000}
                                                        // becomes
                                                        // {"currency_type":"USD","num":"","price":"0.99","productid":"p1","name":"","microprice":990000,"country":"default"}.
                                                        JSONObject temp = (JSONObject) respJsonList.get(i);
                                                        JSONObject product = new JSONObject();
                                                        product.put("currency_type", temp.get("currency")); 
                                                        product.put("num", "");
                                                        product.put("price", temp.get("price"));
                                                        product.put("productid", temp.get("productId"));
                                                        product.put("name", "");
                                                        product.put("microprice", temp.get("microprice"));
                                                        product.put("country", "default");
                                                        list.put(product);
                                                    }
                                                }
                                                // An empty productInfo array still counts as
                                                // success, with resultMsg "[]".
                                                extendInfo.resultMsg = list.toString();
                                                responseList.add(extendInfo);
                                                extendListener.onGetProductCallBack(extendInfo.resultCode,
                                                        extendInfo.resultMsg, responseList);
                                                IMInnerStat.getInstance().endEvent("success",null);
                                                IMLogger.d("extendListener resultCode:" + extendInfo.resultCode
                                                        + " resultMsg:" + extendInfo.resultMsg);
                                            }
                                        }
                                        else
                                        {
                                            if(extendListener != null)
                                            {
                                                extendInfo.resultCode = IMErrorDef.SYSTEM;
                                                extendInfo.resultMsg = "getProductExtend fail,response json info is empty";
                                                responseList.add(extendInfo);
                                                extendListener.onGetProductCallBack(extendInfo.resultCode,
                                                        extendInfo.resultMsg, responseList);
                                                IMLogger.d("extendListener resultCode:" + extendInfo.resultCode
                                                        + " resultMsg:" + extendInfo.resultMsg);
                                                IMInnerStat.getInstance().endEvent("success",null);
                                            }
                                        }
                                    }
                                    catch(Exception e)
                                    {
                                        // A JSON failure in the Google product response is
                                        // reported as ACTION_TYPE_GET_PRODUCT, which reaches all
                                        // three listeners' product or SKU callbacks. No endEvent
                                        // is issued on this path.
                                        returnCallbackWhenTryCatch(ACTION_TYPE_GET_PRODUCT,e);
                                    }
                                }
                            });
                }
                else
                {
                    // Reached when an empty productList is passed straight to this public method;
                    // the Google path above never calls it with an empty list.
                    extendInfo.resultCode = IMErrorDef.SYSTEM;
                    extendInfo.resultMsg = "getProductExtend fail,productList is empty";
                    responseList.add(extendInfo);
                    if(extendListener != null)
                    {
                        extendListener.onGetProductCallBack(IMErrorDef.SYSTEM, extendInfo.resultMsg,
                                responseList);
                        IMLogger.d("extendListener resultCode:" + extendInfo.resultCode + " resultMsg:" +
                                extendInfo.resultMsg);
                        IMInnerStat.getInstance().endEvent("success",null);
                    }
                }
            }
            catch(Exception e)
            {
                IMLogger.e(e.getMessage());
                // Covers failures before the Midas call, such as bad JSON in productList. Failures
                // inside the asynchronous callback are handled by its own catch.
                returnCallbackWhenTryCatch(ACTION_TYPE_GET_PRODUCT,e);
            }
            IMLogger.d("java realGetProductExtend end");
        }

    }

    /**
     * Entry point for a JSON-based pay. A non-JsonSerializable or null argument is ignored without
     * any callback; a serialisation failure is reported as a pay error.
     */
    @Override
    public void payExtend(Object objt)
    {
        try
        {
            IMLogger.d("java payExtend start");
            if (objt instanceof JsonSerializable) {
				JsonSerializable jsonObject = (JsonSerializable)objt;
				if(jsonObject != null)
				{
					realPayExtend(jsonObject.toJSONString());
				}
				IMLogger.d("java payExtend end");
			}
        }
        catch(JSONException e)
        {
            IMLogger.e(e.getMessage());
            returnCallbackWhenTryCatch(ACTION_TYPE_PAY, e);
        }
    }

    /**
     * Parses the JSON once to read buyGameOrGoodsOrMonth, then converts it again into the matching
     * Midas request and pays. Only extendListener is notified, with MidasPayResponseBase objects.
     * This path neither reads nor sets requestFailed.
     */
    @Override
    public void realPayExtend(final String jsonObjectStr)
    {
        try
        {
            IMInnerStat.getInstance().beginEvent(setInnerStatEventId(),"payExtend","success",null);
            mtaEventID =22;
            IMLogger.d("realPayExtend start");
            if(activity == null)
            {
                IMLogger.e("activity is null,pls check init");
            }
            else
            {
                IMInnerStat.getInstance().trackEvent("check environment","success",null);
                // The first parse only picks the branch. A JSON error here throws, and the catch
                // below reports it as a pay error before any request is built.
                MidasPayRequestBase tempInfo = new MidasPayRequestBase(jsonObjectStr);
                IMLogger.e("tempInfo buyGameOrGoodsOrMonth is:" + tempInfo.buyGameOrGoodsOrMonth);
                // Same case-insensitive choice as pay(): "Goods" or "Month" select their requests,
                // and anything else, including a missing value, selects the game request.
                if(!TextUtils.isEmpty(tempInfo.buyGameOrGoodsOrMonth) &&
                        tempInfo.buyGameOrGoodsOrMonth.equalsIgnoreCase("Goods"))
                {
                    APMidasGoodsRequest goodsRequest = convertRequestInfoToGoodsHelper(jsonObjectStr);

                    APMidasPayAPI.singleton().pay(activity, goodsRequest, new IAPMidasPayCallBack()
                    {
                        @Override
                        public void MidasPayNeedLogin()
                        {
                            IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                            if(extendListener != null)
                            {
                                extendListener.onLoginExpiry();
                            }
                            IMInnerStat.getInstance().endEvent("success",null);
                        }

                        @Override
                        public void MidasPayCallBack(APMidasResponse response)
                        {
                            IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                            if(extendListener != null)
                            {
                                // The response goes through convertResponseToIMSDKResponse rather
                                // than changeMidasResp2IMRespInfo, so the convertExtra response
                                // hook does not apply to extend pays.
                                extendListener.onPayCallBack(convertResponseToIMSDKResponse(response));
                            }
                            IMInnerStat.getInstance().endEvent("success",null);
                        }
                    });
                }
                else if(!TextUtils.isEmpty(tempInfo.buyGameOrGoodsOrMonth) &&
                        tempInfo.buyGameOrGoodsOrMonth.equalsIgnoreCase("Month"))
                {
                    APMidasSubscribeRequest MonthRequest = convertRequestInfoToMonthHelper(jsonObjectStr);
                    APMidasPayAPI.singleton().pay(activity, MonthRequest, new IAPMidasPayCallBack()
                    {
                        @Override
                        public void MidasPayNeedLogin()
                        {
                            IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                            if(extendListener != null)
                            {
                                extendListener.onLoginExpiry();
                            }
                            IMInnerStat.getInstance().endEvent("success",null);
                        }

                        @Override
                        public void MidasPayCallBack(APMidasResponse response)
                        {
                            IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                            if(extendListener != null)
                            {
                                extendListener.onPayCallBack(convertResponseToIMSDKResponse(response));
                            }
                            IMInnerStat.getInstance().endEvent("success",null);
                        }
                    });
                }
                else
                {
                    APMidasGameRequest gameRequest = convertRequestInfoToGameHelper(jsonObjectStr);
                    APMidasPayAPI.singleton().pay(activity, gameRequest, new IAPMidasPayCallBack()
                    {
                        @Override
                        public void MidasPayNeedLogin()
                        {
                            IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                            if(extendListener != null)
                            {
                                extendListener.onLoginExpiry();
                            }
                            IMInnerStat.getInstance().endEvent("success",null);
                        }

                        @Override
                        public void MidasPayCallBack(APMidasResponse response)
                        {
                            IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                            if(extendListener != null)
                            {
                            	extendListener.onPayCallBack(convertResponseToIMSDKResponse(response));
                            }
                            IMInnerStat.getInstance().endEvent("success",null);
                        }
                    });
                }
                IMLogger.d("realPayExtend end");
            }
        }
        catch(Exception e)
        {
            IMLogger.e(e.getMessage());
            returnCallbackWhenTryCatch(ACTION_TYPE_PAY, e);
        }
    }

    /**
     * JSON-based prepare. A non-serializable argument is ignored, and a serialisation failure is
     * only logged, with no callback.
     */
    @Override
    public void prepareExtend(Object objt)
    {
        try
        {
            IMLogger.d("java prepareExtend start");
            if (objt instanceof JsonSerializable) {
				
            	JsonSerializable jsonObject = (JsonSerializable)objt;
            	if(jsonObject != null)
                {
                    realPrepareExtend(jsonObject.toJSONString());
                }
            }
            IMLogger.d("java prepareExtend end");
        }
        catch(JSONException e)
        {
            IMLogger.e(e.getMessage());
        }
    }

    /**
     * Converts the JSON into a game request and initialises Midas with it. A failed conversion
     * gives null; that is logged with the activity message while the stat event is still closed.
     */
    @Override
    public void realPrepareExtend(final String jsonObjectStr)
    {
        IMLogger.d("java realPrepareExtend start");
        if(activity == null)
        {
            IMLogger.e("activity is null,pls check init");
        }
        else
        {
            IMInnerStat.getInstance().beginEvent(setInnerStatEventId(),"prepareExtend","success",null);
            try
            {
                APMidasGameRequest gameRequest = convertRequestInfoToGameHelper(jsonObjectStr);
                if(gameRequest !=null && activity != null)
                {
                	IMInnerStat.getInstance().trackEvent("call midas prepare","success",null);
                    APMidasPayAPI.singleton().init(activity, gameRequest);
                    IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                }
                else
                {
                    IMLogger.e("realPrepareExtend fail,activity is null");
                }
                IMInnerStat.getInstance().endEvent("success",null);
                IMLogger.d("java realPrepareExtend end");
            }
            catch(Exception e)
            {
                IMLogger.e(e.getMessage());
            }
        }

    }

    @Override
    public void setPayExtendListener(IMPayExtendListener mPayExtendListener)
    {
        this.extendListener = mPayExtendListener;

    }

    /**
     * JSON-based MP query. Serialisation failures are reported to all listeners as an MP error,
     * while a non-serializable argument is ignored.
     */
    @Override
    public void getMpExtend(Object objt)
    {
        try
        {
            IMLogger.d("java payExtend start");
            if (objt instanceof JsonSerializable) {
				JsonSerializable jsonObject = (JsonSerializable)objt;
				if(jsonObject != null)
				{
					realGetMpExtend(jsonObject.toJSONString());
				}
				IMLogger.d("java payExtend end");
			}
        }
        catch(JSONException e)
        {
            IMLogger.e(e.getMessage());
            returnCallbackWhenTryCatch(ACTION_TYPE_GET_MP, e);
        }
    }

    /**
     * Builds a game request from the JSON and runs the Midas "mp" net request. Results go only to
     * extendListener, as MidasPayResponseBase objects.
     */
    @Override
    public void realGetMpExtend(final String jsonObjectStr)
    {
    	IMInnerStat.getInstance().beginEvent(setInnerStatEventId(),"getMPExtend","success",null);
    	mtaEventID =32;
        try
        {
            if(activity == null)
            {
                IMLogger.e("activity is null,pls check init");
            }
            else
            {
                APMidasGameRequest gameRequest = convertRequestInfoToGameHelper(jsonObjectStr);
                // A null request, meaning the conversion failed, ends the call with no callback
                // and an open stat event.
                if(gameRequest !=null)
                {
                    // The helper already sets this channel and blanks it for payChannel "all";
                    // setting it again here means an "all" JSON still queries with the helper's
                    // channel.
                    gameRequest.mpInfo.payChannel = setMidasPayChannel();
                    APMidasPayAPI.singleton().net("mp", activity, gameRequest, new IAPMidasNetCallBack()
                    {

                        @Override
                        public void MidasNetStop(String reqType)
                        {
                            IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                            // Each outcome is reported and the stat event closed only when
                            // extendListener is set.
                            if(extendListener != null)
                            {
                                MidasPayResponseBase midasPayResponse = new MidasPayResponseBase();
                                midasPayResponse.resultCode = IMErrorDef.SYSTEM;
                                midasPayResponse.resultMsg = "Stop pull to get mp data";
                                extendListener.onGetMpCallBack(midasPayResponse);
                                IMInnerStat.getInstance().endEvent("success",null);
                            }
                        }

                        @Override
                        public void MidasNetFinish(String reqType, String result)
                        {
                            IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                            if(extendListener != null)
                            {
                                MidasPayResponseBase midasPayResponse = new MidasPayResponseBase();
                                midasPayResponse.resultCode = IMErrorDef.SUCCESS;
                                midasPayResponse.resultMsg = result;
                                extendListener.onGetMpCallBack(midasPayResponse);
                                IMInnerStat.getInstance().endEvent("success",null);
                            }
                        }

                        @Override
                        public void MidasNetError(String reqType, int resultCode, String resultMsg)
                        {
                            IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                            if(extendListener != null)
                            {
                                MidasPayResponseBase midasPayResponse = new MidasPayResponseBase();
                                midasPayResponse.resultCode = IMErrorDef.SYSTEM;
                                midasPayResponse.resultMsg = resultMsg;
                                extendListener.onGetMpCallBack(midasPayResponse);
                                IMInnerStat.getInstance().endEvent("success",null);
                            }
                        }
                    });
                }
            }
        }
        catch(Exception e)
        {
            IMLogger.e(e.getMessage());
            returnCallbackWhenTryCatch(ACTION_TYPE_GET_MP, e);
        }
    }

    /**
     * 拼接Midas pf：IEG_iTOP-注册渠道-android-安装渠道-登录类型-游戏ID-openid-AppCode
     *
     * @param registChannel
     * @param setupChannel
     * @param appCode
     * @param openid
     * @return
     */
    @Override
    public String getPF(String registChannel, String setupChannel, String appCode, String openid)
    {
        // Builds the Midas pf string from eight parts. For example, with empty arguments, no
        // successful login and game id 7 the result is
        // IEG_iTOP-2001-android-2011-GU-7-1000000-AppCode. After a Facebook login with openId abc
        // and no openid argument it is IEG_iTOP-2001-android-2011-FB-7-abc-AppCode.
        String ieg_RegistChannelID = registChannel;
        if(TextUtils.isEmpty(ieg_RegistChannelID))
        {
            ieg_RegistChannelID = "2001";
        }
        String ieg_SetupChannelID = setupChannel;
        if(TextUtils.isEmpty(ieg_SetupChannelID))
        {
            ieg_SetupChannelID = "2011";
        }
        String ieg_AppCode = appCode;
        if(TextUtils.isEmpty(ieg_AppCode))
        {
            ieg_AppCode = "AppCode";
        }
        String pfPlat = "android";
        // The zone part is the configured game id turned into a string, not the zoneId of any pay
        // request.
        String zoneID = String.valueOf(IMConfig.getGameId());

        String userID = openid;
        if(TextUtils.isEmpty(userID))
        {
            userID = "1000000";
        }
        String IEG_LoginType = null;
        // The login result is read here and dereferenced without a null check, so the login module
        // must return a result object.
        IMLoginResult loginResult = IMSDKApi.Login.getLoginResult();
        // Any retCode other than SUCCESS is treated as a guest login, which becomes "GU" after
        // matchLoginType.
        if(loginResult.retCode != IMErrorDef.SUCCESS)
        {
        	IEG_LoginType = "guest";
        	if(TextUtils.isEmpty(userID))
            {
                userID = "1000000";
            }
        }
        else
        {
            String loginUserID = IMSDKApi.Login.getLoginResult().openId;
            String channel = IMSDKApi.Login.getLoginResult().channel;
            // Without a caller-supplied openid, the logged-in openId is used.
            if(TextUtils.isEmpty(openid))
            {
                if(TextUtils.isEmpty(loginUserID))
                {
                    userID = "1000000";
                }
                else
                {
                    userID = loginUserID;
                }
            }
            // A successful login with no channel name becomes "UnknowChannel". matchLoginType does
            // not map that value, so it appears in the pf as written.
            if(TextUtils.isEmpty(channel))
            {
                IEG_LoginType = "UnknowChannel";
            }
            else
            {
                IEG_LoginType = channel;
            }
        }
        IEG_LoginType = matchLoginType(IEG_LoginType);
        // The parts are joined with "-" without escaping, so a part that itself contains "-" adds
        // extra separators to the pf.
        return "IEG_iTOP-" + ieg_RegistChannelID + "-" + pfPlat + "-" + ieg_SetupChannelID + "-"+ IEG_LoginType+ "-" +
                zoneID + "-" + userID + "-" + ieg_AppCode;
    }

    /**
     * 匹配登陆类型
     *
     * @param IEG_LoginType
     * @return
     */
    private String matchLoginType(String IEG_LoginType)
    {
        // Maps a login channel name, compared case-insensitively, to the short code used in the
        // pf. For example, "WeChat" and "weixin" both give "WX" and "Guest" gives "GU". A name
        // matching none of the checks is returned exactly as given.
        String curLoginType = IEG_LoginType;
        if(IEG_LoginType.equalsIgnoreCase("facebook"))
        {
            curLoginType = "FB";
        }
        if(IEG_LoginType.equalsIgnoreCase("weixin") || IEG_LoginType.equalsIgnoreCase("wechat"))
        {
            curLoginType = "WX";
        }
        if(IEG_LoginType.equalsIgnoreCase("guest"))
        {
            curLoginType = "GU";
        }
        if(IEG_LoginType.equalsIgnoreCase("google"))
        {
            curLoginType = "GG";
        }
        if(IEG_LoginType.equalsIgnoreCase("zalo"))
        {
        	curLoginType = "ZL";
        }
        if(IEG_LoginType.equalsIgnoreCase("zing") || IEG_LoginType.equalsIgnoreCase("zm"))
        {
        	curLoginType = "ZM";
        }
        if(IEG_LoginType.equalsIgnoreCase("sqw"))
        {
        	curLoginType = "SQW";
        }
        if(IEG_LoginType.equalsIgnoreCase("link"))
        {
        	curLoginType = "Lk";
        }
        if(IEG_LoginType.equalsIgnoreCase("FLKK"))
        {
        	curLoginType = "FLKK";
        }
        if(IEG_LoginType.equalsIgnoreCase("Viber"))
        {
        	curLoginType = "VB";
        }
        if(IEG_LoginType.equalsIgnoreCase("GRN_Gas"))
        {
        	curLoginType = "GRN_Gas";
        }
        if(IEG_LoginType.equalsIgnoreCase("GRN_BT"))
        {
        	curLoginType = "GRN_BT";
        }
        if(IEG_LoginType.equalsIgnoreCase("GRN_GU"))
        {
        	curLoginType = "GRN_GU";
        }
        if(IEG_LoginType.equalsIgnoreCase("Efun"))
        {
        	curLoginType = "EF";
        }
        return curLoginType;
    }

    /**
     * Returns the string value of one key of a JSON object, or "" when the input is empty, is not
     * valid JSON, lacks the key or holds an empty value. Callers therefore test only for emptiness
     * and never see an exception.
     */
    public String parseFromjson(String josnStr, String objetName)
    {
        String targetStr = "";
        if(TextUtils.isEmpty(josnStr))
        {
            return targetStr;
        }

        try
        {
            JSONObject jsonData = new JSONObject(josnStr);
            if(jsonData != null)
            {
                // org.json's getString throws JSONException for a missing key, which lands in the
                // catch and gives "".
                targetStr = jsonData.getString(objetName);
                if(!TextUtils.isEmpty(targetStr))
                {
                    return targetStr;
                }
            }
        }
        catch(JSONException ex)
        {
            IMLogger.e(ex.getMessage());
        }
        return "";
    }

    /**
     * Releases Midas state; the activity and listener fields of this object are left as they are.
     */
    @Override
    public void deinit()
    {
        APMidasPayAPI.singleton().deinit();
    }

    /**
     * Like prepare, but Midas may also run a pay update, reporting it through
     * IAPPayUpdateCallBack. Updates go to listener2 and extendListener; the deprecated listener
     * never hears of them.
     */
    @Override
    public void prepare2(IMPayRequestInfo info, boolean needPayUpdate)
    {
        IMLogger.d("java prepare2 start");
        IMInnerStat.getInstance().beginEvent(setInnerStatEventId(),"prepare2","success",null);
        APMidasGameRequest gameRequest = new APMidasGameRequest();
        try
        {
            gameRequest.offerId = info.appId;
            gameRequest.openId = info.openId;
            gameRequest.openKey = info.openKey;
            gameRequest.sessionId = info.sessionId;
            gameRequest.sessionType = info.sessionType;
            gameRequest.pf = info.pf;
            gameRequest.pfKey = info.pfKey;
            gameRequest.zoneId = info.zoneId;
            IMLogger.d("offerId:" + gameRequest.offerId);
            IMLogger.d("openId:" + gameRequest.openId);
            IMLogger.d("openKey:" + maskSecret(gameRequest.openKey));
            IMLogger.d("sessionId:" + gameRequest.sessionId);
            IMLogger.d("sessionType:" + gameRequest.sessionType);
            IMLogger.d("pf:" + gameRequest.pf);
            IMLogger.d("pfKey:" + maskSecret(gameRequest.pfKey));
            IMLogger.d("zoneId:" + gameRequest.zoneId);
            IMInnerStat.getInstance().trackEvent("check parameter","success",null);
            if(activity != null)
            {
                IMLogger.d("java prepare2 do");
                IMInnerStat.getInstance().trackEvent("call midas prepare2","success",null);
                APMidasPayAPI.singleton().init(activity, gameRequest, needPayUpdate,
                        new IAPPayUpdateCallBack()
                        {

                            @Override
                            public void onUpdate(int retCode, String info)
                            {
                                IMLogger.d("IAPPayUpdateCallBack midasRetCode:" + retCode + " info:" + info);
                                if(listener2 != null)
                                {
                                    // Midas code 0 maps to IMErrorDef.SUCCESS and every other code
                                    // to IMErrorDef.SYSTEM. The info text is passed through
                                    // unchanged.
                                    if(retCode == 0)
                                    {
                                        listener2.onPayUpdateCallBack(IMErrorDef.SUCCESS, info);
                                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                                    }
                                    else
                                    {
                                        listener2.onPayUpdateCallBack(IMErrorDef.SYSTEM, info);
                                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                                    }
                                }
                                if(extendListener != null)
                                {
                                    if(retCode == 0)
                                    {
                                        extendListener.onPayUpdateCallBack(IMErrorDef.SUCCESS, info);
                                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                                    }
                                    else
                                    {
                                        extendListener.onPayUpdateCallBack(IMErrorDef.SYSTEM, info);
                                        IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                                    }
                                }
                            }
                        });
            }
           
            // The stat event is closed right after init returns, so update callbacks that arrive
            // later only add tracked steps.
            IMInnerStat.getInstance().endEvent("success",null);
            IMLogger.d("java prepare2 end");
        }
        catch(Exception e)
        {
            IMLogger.e(e.getMessage());
        }
    }

    /**
     * JSON-based prepare2. A non-serializable argument is ignored, and serialisation failures are
     * only logged.
     */
    @Override
    public void prepare2Extend(Object obj, boolean needPayUpdate)
    {
        try
        {
            IMLogger.d("java prepare2Extend start");
            if (obj instanceof JsonSerializable) {
				
            	 JsonSerializable jsonObject = (JsonSerializable)obj;
            	 if(jsonObject != null)
                 {
                     realPrepare2Extend(jsonObject.toJSONString(), needPayUpdate);
                 }
            	 IMLogger.d("java prepare2Extend end");
			}
        }
        catch(JSONException e)
        {
            IMLogger.e(e.getMessage());
        }
    }

    /**
     * Converts the JSON into a game request and starts Midas with the pay-update callback, with
     * the same SUCCESS or SYSTEM mapping as prepare2.
     */
    @Override
    public void realPrepare2Extend(final String jsonObjectStr, final boolean needPayUpdate)
    {
    	IMLogger.d("java realPrepare2Extend start");
        if(activity == null)
        {
            IMLogger.e("activity is null,pls check init");
        }
        else
        {
            IMInnerStat.getInstance().beginEvent(setInnerStatEventId(),"prepare2Extend","success",null);
            try
            {
                APMidasGameRequest gameRequest = convertRequestInfoToGameHelper(jsonObjectStr);
                // When the conversion fails, neither endEvent nor the end log line runs, so the
                // stat event opened above stays open.
                if(gameRequest !=null)
                {
                    if(activity != null)
                    {
                    	IMInnerStat.getInstance().trackEvent("call midas prepare","success",null);
                        APMidasPayAPI.singleton().init(activity, gameRequest, needPayUpdate,
                                new IAPPayUpdateCallBack()
                                {

                                    @Override
                                    public void onUpdate(int retCode, String info)
                                    {
                                        IMLogger.d("IAPPayUpdateCallBack midasRetCode:" + retCode + " info:" + info);
                                        if(listener2 != null)
                                        {
                                            if(retCode == 0)
                                            {
                                                listener2.onPayUpdateCallBack(IMErrorDef.SUCCESS, info);
                                                IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                                            }
                                            else
                                            {
                                                listener2.onPayUpdateCallBack(IMErrorDef.SYSTEM, info);
                                                IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                                            }
                                        }
                                        if(extendListener != null)
                                        {
                                            if(retCode == 0)
                                            {
                                                extendListener.onPayUpdateCallBack(IMErrorDef.SUCCESS, info);
                                                IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                                            }
                                            else
                                            {
                                                extendListener.onPayUpdateCallBack(IMErrorDef.SYSTEM, info);
                                                IMInnerStat.getInstance().trackEvent("midas callback","success",null);
                                            }
                                        }
                                    }
                                });
                    }
                    else
                    {
                        IMLogger.e("realPrepare2Extend fail,activity is null");
                    }
                    IMInnerStat.getInstance().endEvent("success",null);
                    IMLogger.d("java realPrepare2Extend end");
                }
            }
            catch(Exception e)
            {
                IMLogger.e(e.getMessage());
            }
        }
    }

    /**
     * Sets the listener that also receives pay-update results; passing null stops notifications to
     * it.
     */
    @Override
    public void setPayListener2(IMPayListener2 payListener2)
    {
        this.listener2 = payListener2;
    }

    // 日志中不输出密钥原文
    private static String maskSecret(String value)
    {
        // Null or empty values are logged as they are; anything else becomes six asterisks
        // whatever its length, so the log shows only whether a key was present.
        return TextUtils.isEmpty(value) ? value : "******";
    }

    /**
     * Logs a converted game request and tracks the "check parameter" step; the convert helpers
     * call it only on success.
     */
    private void printLogRequestInfoToGameExtra(APMidasGameRequest gameRequest)
    {
        IMLogger.d("offerId:" + gameRequest.offerId);
        IMLogger.d("openId:" + gameRequest.openId);
        IMLogger.d("openKey:" + maskSecret(gameRequest.openKey));
        IMLogger.d("sessionId:" + gameRequest.sessionId);
        IMLogger.d("sessionType:" + gameRequest.sessionType);
        IMLogger.d("zoneId:" + gameRequest.zoneId);
        IMLogger.d("resId:" + gameRequest.resId);
        IMLogger.d("pf:" + gameRequest.pf);
        IMLogger.d("country:" + gameRequest.country);
        IMLogger.d("currency_type:" + gameRequest.currency_type);
        IMLogger.d("pfKey:" + maskSecret(gameRequest.pfKey));
        IMLogger.d("mpInfo.payChannel:" + gameRequest.mpInfo.payChannel);
        IMLogger.d("mpInfo.productid:" + gameRequest.mpInfo.productid);
        IMLogger.d("mpInfo.drmInfo:" + gameRequest.mpInfo.drmInfo);
        IMInnerStat.getInstance().trackEvent("check parameter","success",null);
    }

    private void printLogRequestInfoToMonthExtra(APMidasSubscribeRequest MonthRequest)
    {
        IMLogger.d("offerId:" + MonthRequest.offerId);
        IMLogger.d("openId:" + MonthRequest.openId);
        IMLogger.d("openKey:" + maskSecret(MonthRequest.openKey));
        IMLogger.d("sessionId:" + MonthRequest.sessionId);
        IMLogger.d("sessionType:" + MonthRequest.sessionType);
        IMLogger.d("zoneId:" + MonthRequest.zoneId);
        IMLogger.d("resId:" + MonthRequest.resId);
        IMLogger.d("pf:" + MonthRequest.pf);
        IMLogger.d("country:" + MonthRequest.country);
        IMLogger.d("currency_type:" + MonthRequest.currency_type);
        IMLogger.d("pfKey:" + maskSecret(MonthRequest.pfKey));
        IMLogger.d("serviceCode:" + MonthRequest.serviceCode);
        IMLogger.d("serviceName:" + MonthRequest.serviceName);
        IMLogger.d("serviceType:" + MonthRequest.serviceType);
        IMLogger.d("mpInfo.payChannel:" + MonthRequest.mpInfo.payChannel);
        IMLogger.d("mpInfo.productid:" + MonthRequest.mpInfo.productid);
        IMLogger.d("mpInfo.drmInfo:" + MonthRequest.mpInfo.drmInfo);
        IMInnerStat.getInstance().trackEvent("check parameter","success",null);
    }

    private void printLogRequestInfoToGoodsExtra(APMidasGoodsRequest goodsRequest)
    {
        IMLogger.d("offerId:" + goodsRequest.offerId);
        IMLogger.d("openId:" + goodsRequest.openId);
        IMLogger.d("openKey:" + maskSecret(goodsRequest.openKey));
        IMLogger.d("sessionId:" + goodsRequest.sessionId);
        IMLogger.d("sessionType:" + goodsRequest.sessionType);
        IMLogger.d("zoneId:" + goodsRequest.zoneId);
        IMLogger.d("resId:" + goodsRequest.resId);
        IMLogger.d("pf:" + goodsRequest.pf);
        IMLogger.d("country:" + goodsRequest.country);
        IMLogger.d("currency_type:" + goodsRequest.currency_type);
        IMLogger.d("pfKey:" + maskSecret(goodsRequest.pfKey));
        IMLogger.d("mpInfo.payChannel:" + goodsRequest.mpInfo.payChannel);
        IMLogger.d("mpInfo.productid:" + goodsRequest.mpInfo.productid);
        IMLogger.d("mpInfo.drmInfo:" + goodsRequest.mpInfo.drmInfo);
        IMInnerStat.getInstance().trackEvent("check parameter","success",null);
    }

    /**
     * Wraps convertRequestInfoToGame with logging. A null result, meaning the JSON or field copy
     * failed, is logged and returned to the caller unchanged.
     */
    private APMidasGameRequest convertRequestInfoToGameHelper(String jsonObjectStr)
    {
        APMidasGameRequest gameRequest = convertRequestInfoToGame(jsonObjectStr);
        if(gameRequest == null)
        {
            IMLogger.e("APMidasGameRequest is null");
        }
        else
        {
            printLogRequestInfoToGameExtra(gameRequest);
        }
        return gameRequest;
    }

    private APMidasSubscribeRequest convertRequestInfoToMonthHelper(String jsonObjectStr)
    {
        APMidasSubscribeRequest MonthRequest = convertRequestInfoToMonth(jsonObjectStr);
        if(MonthRequest == null)
        {
            IMLogger.e("APMidasGameRequest is null");
        }
        else
        {
            printLogRequestInfoToMonthExtra(MonthRequest);
        }
        return MonthRequest;
    }

    /**
     * Goods counterpart of the game helper: it logs the converted request on success and the
     * failure otherwise, and returns the result as it is.
     */
    private APMidasGoodsRequest convertRequestInfoToGoodsHelper(String jsonObjectStr)
    {
        APMidasGoodsRequest goodsRequest = convertRequestInfoToGoods(jsonObjectStr);
        if(goodsRequest == null)
        {
            IMLogger.e("APMidasGoodsRequest is null");
        }
        else
        {
            printLogRequestInfoToGoodsExtra(goodsRequest);
        }
        return goodsRequest;
    }

    /**
     * Builds a game request from a JSON string through MidasPayRequestBase. Any exception, such as
     * invalid JSON or a null activity, makes it return null instead of throwing. As a side effect
     * it updates the shared mPayChannel when the JSON has a payChannel.
     */
    public APMidasGameRequest convertRequestInfoToGame(String jsonObjectStr)
    {
    	APMidasGameRequest gameRequest = new APMidasGameRequest();
    	try
    	{
    		MidasPayRequestBase requestInfo = new MidasPayRequestBase(jsonObjectStr);
    		// An empty payChannel leaves the previous value, so the "all" check below can be
    		// decided by an earlier request.
    		if(!TextUtils.isEmpty(requestInfo.payChannel))
    		{
    			mPayChannel = requestInfo.payChannel;
    		}
    		IMLogger.d("payChannel:" + mPayChannel);

    		gameRequest.offerId = requestInfo.offerId;
    		gameRequest.openId = requestInfo.openId;
    		gameRequest.openKey = requestInfo.openKey;
    		gameRequest.sessionId = requestInfo.sessionId;
    		gameRequest.sessionType = requestInfo.sessionType;
    		gameRequest.zoneId = requestInfo.zoneId;
    		// Same drawable lookup as the classic builders: a name with no matching drawable
    		// yields 0 and leaves resId at its default.
    		int tempDrawableId = activity.getResources().getIdentifier(requestInfo.resId, "drawable", activity.getPackageName());
    		if(tempDrawableId != 0)
    		{
    			gameRequest.resId = tempDrawableId;
    		}
    		gameRequest.pf = requestInfo.pf;
    		gameRequest.country = requestInfo.country;
    		gameRequest.currency_type = requestInfo.currency_type;
    		gameRequest.pfKey = requestInfo.pfKey;

    		gameRequest.mpInfo.payChannel = setMidasPayChannel();
    		if(!TextUtils.isEmpty(requestInfo.drmInfo))
    		{
    			gameRequest.mpInfo.drmInfo = requestInfo.drmInfo;
    		}
    		String tempProductId = requestInfo.productid;
    		if(!TextUtils.isEmpty(tempProductId))
    		{
    			gameRequest.mpInfo.productid = tempProductId;
    		}
    		// Unlike the classic builders, "all" comes from the JSON payChannel, kept in
    		// mPayChannel, not from an extend showChannel key. It blanks the channel and product
    		// id set just above.
    		if(!TextUtils.isEmpty(mPayChannel) && mPayChannel.equalsIgnoreCase("all"))
    		{
    			gameRequest.mpInfo.payChannel = "";
    			gameRequest.mpInfo.productid = "";
    		}
    	}
    	catch(Exception e)
    	{
    		IMLogger.e(e.getMessage());
    		// Null tells the helpers and callers that conversion failed; no listener is notified
    		// from here.
    		gameRequest = null;
    	}

        return gameRequest;
    }
    
    /**
     * Goods version of convertRequestInfoToGame, with the same parsing, mPayChannel update, "all"
     * handling and null-on-failure result.
     */
    public APMidasGoodsRequest convertRequestInfoToGoods(String jsonObjectStr)
    {
    	APMidasGoodsRequest goodsRequest = new APMidasGoodsRequest();
    	try
    	{
    		MidasPayRequestBase requestInfo = new MidasPayRequestBase(jsonObjectStr);
    		if(!TextUtils.isEmpty(requestInfo.payChannel))
    		{
    			mPayChannel = requestInfo.payChannel;
    		}
    		IMLogger.d("payChannel:" + mPayChannel);

    		goodsRequest.offerId = requestInfo.offerId;
    		goodsRequest.openId = requestInfo.openId;
    		goodsRequest.openKey = requestInfo.openKey;
    		goodsRequest.sessionId = requestInfo.sessionId;
    		goodsRequest.sessionType = requestInfo.sessionType;
    		goodsRequest.zoneId = requestInfo.zoneId;
    		int tempDrawableId = activity.getResources().getIdentifier(requestInfo.resId, "drawable", activity.getPackageName());
    		if(tempDrawableId != 0)
    		{
    			goodsRequest.resId = tempDrawableId;
    		}
    		goodsRequest.pf = requestInfo.pf;
    		goodsRequest.country = requestInfo.country;
    		goodsRequest.currency_type = requestInfo.currency_type;
    		goodsRequest.pfKey = requestInfo.pfKey;

    		goodsRequest.mpInfo.payChannel = setMidasPayChannel();
    		if(!TextUtils.isEmpty(requestInfo.drmInfo))
    		{
    			goodsRequest.mpInfo.drmInfo = requestInfo.drmInfo;
    		}
    		String tempProductId = requestInfo.productid;
    		if(!TextUtils.isEmpty(tempProductId))
    		{
    			goodsRequest.mpInfo.productid = tempProductId;
    		}
    		if(!TextUtils.isEmpty(mPayChannel) && mPayChannel.equalsIgnoreCase("all"))
    		{
    			goodsRequest.mpInfo.payChannel = "";
    			goodsRequest.mpInfo.productid = "";
    		}
    	}
    	catch(Exception e)
    	{
    		IMLogger.e(e.getMessage());
    		goodsRequest = null;
    	}
    	return goodsRequest;
    }
    
    /**
     * Subscription version of the JSON converter. It parses through MidasPayMonthRequestBase so
     * that the service fields are available.
     */
    public APMidasSubscribeRequest convertRequestInfoToMonth(String jsonObjectStr)
    {
    	APMidasSubscribeRequest MonthRequest = new APMidasSubscribeRequest();
    	try
    	{
    		MidasPayMonthRequestBase requestInfo = new MidasPayMonthRequestBase(jsonObjectStr);
    		if(!TextUtils.isEmpty(requestInfo.payChannel))
    		{
    			mPayChannel = requestInfo.payChannel;
    		}
    		IMLogger.d("payChannel:" + mPayChannel);
    		MonthRequest.offerId = requestInfo.offerId;
    		MonthRequest.openId = requestInfo.openId;
    		MonthRequest.openKey = requestInfo.openKey;
    		MonthRequest.sessionId = requestInfo.sessionId;
    		MonthRequest.sessionType = requestInfo.sessionType;
    		MonthRequest.zoneId = requestInfo.zoneId;
    		int tempDrawableId = activity.getResources().getIdentifier(requestInfo.resId, "drawable", activity.getPackageName());
    		if(tempDrawableId != 0)
    		{
    			MonthRequest.resId = tempDrawableId;
    		}
    		MonthRequest.pf = requestInfo.pf;
    		MonthRequest.country = requestInfo.country;
    		MonthRequest.currency_type = requestInfo.currency_type;
    		MonthRequest.pfKey = requestInfo.pfKey;

    		MonthRequest.mpInfo.payChannel = setMidasPayChannel();
    		if(!TextUtils.isEmpty(requestInfo.drmInfo))
    		{
    			MonthRequest.mpInfo.drmInfo = requestInfo.drmInfo;
    		}

    		// serviceCode and serviceName are copied even when empty, unlike the extend path of
    		// changeIMReq2MidasSubscribeReq, which copies only non-empty values.
    		MonthRequest.serviceCode = requestInfo.serviceCode;
    		MonthRequest.serviceName = requestInfo.serviceName;
    		// Any exception raised by this conversion is caught below, and the method returns
    		// null.
    		MonthRequest.serviceType = Integer.valueOf(requestInfo.serviceType);
    		String tempProductId = requestInfo.productid;
    		if(!TextUtils.isEmpty(tempProductId))
    		{
    			MonthRequest.mpInfo.productid = tempProductId;
    		}
    		if(!TextUtils.isEmpty(mPayChannel) && mPayChannel.equalsIgnoreCase("all"))
    		{
    			MonthRequest.mpInfo.payChannel = "";
    			MonthRequest.mpInfo.productid = "";
    		}
    	}
    	catch(Exception e)
    	{
    		IMLogger.e(e.getMessage());
    		MonthRequest = null;
    	}
    	return MonthRequest;
    }
    
    /**
     * Copies a Midas response into a MidasPayResponseBase for extendListener. Unlike
     * changeMidasResp2IMRespInfo, there is no convertExtra hook and no error callback.
     */
    public Object convertResponseToIMSDKResponse(APMidasResponse gameInfo)
    {
        MidasPayResponseBase payResponse = new MidasPayResponseBase();
        try
        {
            payResponse.resultCode = gameInfo.resultCode;
            payResponse.resultInerCode = gameInfo.resultInerCode;
            payResponse.billno = gameInfo.billno;
            payResponse.realSaveNum = gameInfo.realSaveNum;
            payResponse.payChannel = gameInfo.payChannel;
            payResponse.payState = gameInfo.payState;
            payResponse.provideState = gameInfo.provideState;
            payResponse.resultMsg = gameInfo.resultMsg;
            payResponse.extendInfo = gameInfo.extendInfo;
            payResponse.payReserve1 = gameInfo.payReserve1;
            payResponse.payReserve2 = gameInfo.payReserve2;
            payResponse.payReserve3 = gameInfo.payReserve3;
        }
        catch(Exception e)
        {
            // A failure, such as a null response, is only logged; the fields copied so far are
            // returned.
            IMLogger.e(e.getMessage());
        }
        return  payResponse;
    }

    /**
     * 异常发生时，按动作类型回调错误结果
     *
     * @param actionType
     * @param e
     */
    private void returnCallbackWhenTryCatch(int actionType, Exception e)
    {
        // Builds one SYSTEM response per call and hands the same object to every notified
        // listener. Its message is the exception's message, which may itself be null, or "try
        // catch error" when no exception is given.
        IMPayResponseInfo payResponse = new IMPayResponseInfo();
        payResponse.resultCode = IMErrorDef.SYSTEM;
        if(e != null)
        {
            payResponse.resultMsg = e.getMessage();
        }
        else
        {
            payResponse.resultMsg = "try catch error";
        }
        // Only ACTION_TYPE_GET_MP and ACTION_TYPE_GET_PRODUCT get their own branches.
        // ACTION_TYPE_PAY and any other value fall to the pay callbacks in default.
        switch(actionType)
        {
            case ACTION_TYPE_GET_MP:
                if(listener != null)
                {
                    listener.onGetMpCallBack(payResponse);
                    IMLogger.d("listener MidasGetMP TryCatch Callback");
                }
                if(listener2 != null)
                {
                    listener2.onGetMpCallBack(payResponse);
                    IMLogger.d("listener2 MidasGetMP TryCatch Callback");
                }
                if(extendListener != null)
                {
                    extendListener.onGetMpCallBack(payResponse);
                    IMLogger.d("extendListener MidasGetMP TryCatch Callback");
                }
                break;
            case ACTION_TYPE_GET_PRODUCT:
                if(listener != null)
                {
                    listener.onGetSkuCallBack(payResponse);
                    IMLogger.d("listener GetProduct TryCatch Callback");
                }
                if(listener2 != null)
                {
                    listener2.onGetSkuCallBack(payResponse);
                    IMLogger.d("listener2 GetProduct TryCatch Callback");
                }
                // extendListener gets the IMPayResponseInfo inside a one-element list, not a
                // MidasPayResponseBase as on its success paths.
                if(extendListener != null)
                {
                    List<Object> responseList = new ArrayList<Object>();
                    responseList.add(payResponse);
                    extendListener.onGetProductCallBack(payResponse.resultCode, payResponse.resultMsg,
                            responseList);
                    IMLogger.d("extendListener GetProduct TryCatch Callback");
                }
                break;
            default:
                if(listener != null)
                {
                    listener.onPayCallBack(payResponse);
                    IMLogger.d("listener MidasPay TryCatch Callback");
                }
                if(listener2 != null)
                {
                    listener2.onPayCallBack(payResponse);
                    IMLogger.d("listener2 MidasPay TryCatch Callback");
                }
                if(extendListener != null)
                {
                    extendListener.onPayCallBack(payResponse);
                    IMLogger.d("extendListener MidasPay TryCatch Callback");
                }
                break;
        }

    }

    /**
     * Decides which branch getProductExtend takes. A subclass overrides it to return GoogleSvr
     * when products should be looked up through realGetProductExtend.
     */
    public GetProductType setGetProductExtendType()
    {
        return GetProductType.MidasSvr;
    }

    /**
     * The two product lookup sources between which getProductExtend chooses.
     */
    public enum GetProductType
    {
    	/** 使用Midas获取SKU */
        MidasSvr,
        /** 使用Google获取SKU */
        GoogleSvr;
    }
    
    /**
     * 该渠道对应的tag，用于log定位
     *
     */
    abstract public String setLoggerTag();
    
    /**
     * 设置米大师的pay channel
     * 
     * @return
     */
    abstract public String setMidasPayChannel();
    
    /**
     * 设置支付通道名称及版本，用于数据上报
     * 
     * @return
     */
    abstract public String  setPayChannelVersion();
    
    /**
     * Event id that every beginEvent call in this class passes to IMInnerStat, so each subclass
     * reports under its own id.
     */
    abstract public String setInnerStatEventId();
}

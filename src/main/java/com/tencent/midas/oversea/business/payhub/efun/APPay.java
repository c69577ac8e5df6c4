/*
 * Pay channel that parses the user's extras key-value string into a map and builds an
 * EfunPayEntity from it, together with the channel's mBillNo and the goods item's product id. It
 * then launches EfunSDK payment. The SDK reports the outcome through a callback: success sends 55
 * and failure sends 30 to the UI handler of the channel that is current at that moment. An
 * exception while building or launching sends 56 with the pay error tip string id.
 */
package com.tencent.midas.oversea.business.payhub.efun;

import android.app.Activity;
import android.os.Message;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.tencent.midas.oversea.business.APPayMananger;
import com.tencent.midas.oversea.business.payhub.APBasePayChannel;
import com.tencent.midas.oversea.comm.APCommMethod;
import com.tencent.midas.oversea.comm.APDataInterface;
import com.tencent.midas.oversea.comm.APLog;
import com.tencent.midas.oversea.comm.APTools;

import java.util.HashMap;

import org.json.JSONObject;

public class APPay extends APBasePayChannel {
	private static final String LOGTAG = APPay.class.getSimpleName();
	private static final String APPAY = "appay";
	
	@Override
	public void pay(Activity act, JSONObject paras) {

		String extras = APDataInterface.singleton().getUserInfo().extras;
		APLog.i(LOGTAG, "extras："+extras);
		// Parsing happens outside the try, so an exception from keyvalues2Map is not turned into
		// message 56.
		HashMap<String, String> pares = APTools.keyvalues2Map(extras); 
		try {
			// Keys are case-sensitive ("userid" but "roleId"); a missing key yields null, which is
			// passed on into the entity unchanged.
			String userId = pares.get("userid");
			// Credit id and role id both come from the "roleId" key, so the two entity fields
			// always hold the same value.
			String creditId = pares.get("roleId");
			String serverCode = pares.get("serverId");
			String roleName = pares.get("roleName");
			String roleLevel = pares.get("roleLevel");
			String remark = mBillNo;//垫支订单号
			String roleId = pares.get("roleId");//垫支角色ID
			String productId = mGoodsItem.productid;//垫支product_id
			
			EfunPayEntity efunpayEntity = new EfunPayEntity();
			efunpayEntity.setUserId(userId);//用户ID
			efunpayEntity.setCreditId(creditId);//用户CreditID
			efunpayEntity.setServerCode(serverCode);//用户当前所在服编号
			efunpayEntity.setRoleName(roleName);//游戏角色名称
			efunpayEntity.setRoleLevel(roleLevel);//游戏角色等級
			efunpayEntity.setRemark(remark);// 传全球付的BillNo订单号
			efunpayEntity.setRoleId(roleId); //游戏角色ID
			efunpayEntity.setProductId(productId);
			efunpayEntity.setEfunCallBack(new EfunWalletListener() {
				@Override
				public void efunWallet(EfunBaseWalletBean efunWalletBean) {
					// efunWalletBean.isPurchaseSuccess() 是否支付成功标志,true支付成功，false支付失败
					EfunLogUtil.logD("isPurchaseSuccess -- > "+efunWalletBean.isPurchaseSuccess());
					if(efunWalletBean.isPurchaseSuccess()){
                        APLog.i(LOGTAG, "pay success");
                        // The channel is looked up when the callback fires, not captured now; if
                        // no channel is current, the result is dropped.
                        APBasePayChannel ch = APPayMananger.singleton().getCurChannel();
                        if (ch != null) {
                            ch.getUIHandler().sendEmptyMessage(55);
                        }
                    } else{
                        APLog.i(LOGTAG, "pay cancel");
                        Message msg = Message.obtain();
                        msg.what = 30;
                        APBasePayChannel ch = APPayMananger.singleton().getCurChannel();
                        if (ch != null) {
                            ch.getUIHandler().sendMessage(msg);
                        }
                    }
					
				}
			});
			//启动垫支充值界面
			EfunSDK.getInstance().efunPay(act, efunpayEntity);
		} catch (Exception e) {
			e.printStackTrace();
			APLog.i(LOGTAG, "pay error");
			// obj carries the string resource id of the tip, not the text itself.
			Message msg = Message.obtain();
			msg.what = 56;
			msg.obj = APCommMethod.getStringId(APPayMananger.singleton().getApplicationContext(),"unipay_pay_error_tip");
			APBasePayChannel ch = APPayMananger.singleton().getCurChannel();
			if (ch != null) {
				ch.getUIHandler().sendMessage(msg);
			}
		}
	
	
	}
}

/*
 * Pay channel with the same flow as the efun channel: extras parsed into a map plus mBillNo and
 * the product id fill an EfunPayEntity, and EfunSDK.efunPay is launched. The SDK callback sends 55
 * on success or 30 otherwise to the UI handler of whichever channel is current when it fires. A
 * setup or launch exception sends 56 with the pay error tip string id. Its one difference is that
 * needOrder is overridden to return false.
 */
package com.tencent.midas.oversea.business.payhub.efunwap;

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
	
	@Override
	protected boolean needOrder() {
		return false;
	}
	
	@Override
	public void pay(Activity act, JSONObject paras) {

		String extras = APDataInterface.singleton().getUserInfo().extras;
		// Because this parse runs before the try, its failures bypass the 56 error message.
		HashMap<String, String> pares = APTools.keyvalues2Map(extras); 
		try {
			// Missing keys give null values, which are set on the entity unchecked; note the
			// lowercase "userid" key.
			String userId = pares.get("userid");
			// Both creditId and roleId read the "roleId" key, so they always match.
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
			// 检查支付成功与否
			efunpayEntity.setEfunCallBack(new EfunWalletListener() {
				@Override
				public void efunWallet(EfunBaseWalletBean efunWalletBean) {
					// efunWalletBean.isPurchaseSuccess() 是否支付成功标志,true支付成功，false支付失败
					EfunLogUtil.logD("isPurchaseSuccess -- > "+efunWalletBean.isPurchaseSuccess());
					if(efunWalletBean.isPurchaseSuccess()){
                        APLog.i(LOGTAG, "pay success");
                        // The current channel is resolved at callback time; a null channel means
                        // the result message is lost.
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
			Message msg = Message.obtain();
			msg.what = 56;
			// The string resource id of the tip travels as obj.
			msg.obj = APCommMethod.getStringId(APPayMananger.singleton().getApplicationContext(),"unipay_pay_error_tip");
			APBasePayChannel ch = APPayMananger.singleton().getCurChannel();
			if (ch != null) {
				ch.getUIHandler().sendMessage(msg);
			}
		}
	
	
	}
}

/*
 * Decides whether a device-based login without registration may go ahead, based on how many times
 * one has already happened. The count comes from local storage through EfunUiHelper. When it is 0,
 * the count is fetched asynchronously with EfunHasBindEfunCmd, whose callback parses the reply
 * into the shared code, loginTimes, message and userName fields and passes them to
 * controlLoginbyServer. selectAction then logs in directly, offers a choice between binding and
 * logging in, or offers binding only, and reports the choice through MacLoginControl. The check
 * starts in the constructor, so creating an instance is enough to trigger it.
 */
package com.talnora.tc.command;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.execute.EfunHasBindEfunCmd;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MacloginTimesLimit {

    private Context context;
    private String partner;
    /**
     * Filled from the server reply in the command callback. They start as empty strings, so a
     * missing or unparsable reply falls through to the final branch of controlLoginbyServer.
     */
    private String code="";
    private String loginTimes="";
    private String message="";
    private String userName="";
    private MacLoginControl control;
    public MacloginTimesLimit(Context mContext, String mPartner, MacLoginControl mControl) {
        context = mContext;
        partner = mPartner;
        control = mControl;
        // Starts the check at once; the arguments are the same objects just stored in the fields,
        // which the rest of the class uses.
        allowMacLogin(mContext,mPartner,mControl);
    }
    public void allowMacLogin(Context context, String partner, MacLoginControl control){
        int count = EfunUiHelper.getMacLoginTimes(context);
        EfunLogUtil.logI("efun MacloginTimesLimit---->maclogincount:" + count);
        // A count of 0 means there is no local record, so the server is asked instead of treating
        // this as a first login.
        if(count == 0){
            EfunLogUtil.logI("本地没有登录记录，查询服务端");
            checkMacLoginTimesfromServer();
        }else{
            selectAction(count);
        }
    }

    private void checkMacLoginTimesfromServer(){
        String preLoginUrl = EfunDynamicHelper.getEfunLoginPreferredUrl(context);
        String spaLoginUrl = EfunDynamicHelper.getEfunLoginSpareUrl(context);
        EfunHasBindEfunCmd mEfunHasBindEfunCmd = new EfunHasBindEfunCmd(context, partner);
        // The command carries the text of the resource named progress_msg as its message.
        mEfunHasBindEfunCmd.setCommandMsg(context.getString(EfunResourceUtil.findStringIdByName(context, "progress_msg")));
        mEfunHasBindEfunCmd.setPreferredUrl(preLoginUrl);
        mEfunHasBindEfunCmd.setSparedUrl(spaLoginUrl);
        mEfunHasBindEfunCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                // A null command or an empty response leaves the fields as they were, which on the
                // first query means empty strings.
                if (command != null) {
                    String response = command.getResponse();
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject mjson = new JSONObject(response);
                            code=mjson.optString("code");
                            loginTimes=mjson.optString("loginTimes");
                            message=mjson.optString("message");
                            userName=mjson.optString("userName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EfunLogUtil.logI("message:" + message+"  code:" + code +"  loginTimes："+loginTimes);
                    } else {
                        Toast.makeText(context, EfunResourceUtil.findStringIdByName(context, "notify_internet_time_out"), Toast.LENGTH_SHORT).show();
                        EfunLogUtil.logE("EfunHasBindEfunCmd--->response为空");
                    }
                }
                // Runs whatever happened above, so every reply, including none, ends in one of
                // controlLoginbyServer's branches.
                controlLoginbyServer(code,loginTimes,userName);

            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, mEfunHasBindEfunCmd);
    }

    private void controlLoginbyServer(String code,String loginTimes,String userName){
        // Code "1015" only shows a dialog formatted with userName and calls neither control
        // method.
        if("1015".equals(code)){
            String tips = String.format(EfunResourceUtil.findStringByName(context, "hint_bind_free_already_bind"), userName);
            new AlertDialog.Builder(context).setMessage(tips)
                    .setPositiveButton(EfunResourceUtil.findStringByName(context, "hint_confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }else if("1000".equals(code)){
            // A non-numeric loginTimes is counted as 0, which selectAction treats as a direct
            // login.
            int serlogincount =0;
            try {
                serlogincount = Integer.valueOf(loginTimes);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            EfunLogUtil.logI("efun MacloginTimesLimit未绑定，查询次数成功");
            EfunLogUtil.logI("efun MacloginTimesLimit---->maclogincount:" + serlogincount);

            selectAction(serlogincount);
        }else{
            EfunLogUtil.logI("efun MacloginTimesLimit查询免注册登陆次数失败");
            EfunUiHelper.setMacLoginTimes(context,1);
            control.macLogin();
        }
    }

    /**
     * Counts 0 to 4 log in and store count+1. Counts 5 to 9 show a dialog where bind calls
     * macBind, and login stores count+1 and then calls macLogin. Counts of 10 or more allow only
     * macBind. For example, a stored 4 logs in and becomes 5, so the next check prompts. A
     * negative count matches no branch and does nothing.
     */
    private void selectAction(final int count){

        if(count>=0&&count<5){
            EfunLogUtil.logI("MacloginTimesLimit---->maclogincount:" + count+"  直接登录");
            int newcount = count+1;
            EfunUiHelper.setMacLoginTimes(context,newcount);
            control.macLogin();
        }else if(count>=5&&count<10){
            EfunLogUtil.logI("MacloginTimesLimit---->maclogincount:" + count+"  弹窗提示，玩家可选择");
            final int newcount = count+1;
            new AlertDialog.Builder(context).setMessage(EfunResourceUtil.findStringByName(context, "hint_bind_free_first"))
                    .setPositiveButton(EfunResourceUtil.findStringByName(context, "hint_bind_free_go_bind"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing bind leaves the stored count unchanged.
                            control.macBind();
                        }
                    }).setNegativeButton(EfunResourceUtil.findStringByName(context, "hint_bind_free_go_login"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EfunUiHelper.setMacLoginTimes(context,newcount);
                    control.macLogin();
                }
            }).show();
        }else if(count>=10){
            EfunLogUtil.logI("MacloginTimesLimit---->maclogincount:" + count+"  弹窗，强制使用免注册绑定");
            new AlertDialog.Builder(context).setMessage(EfunResourceUtil.findStringByName(context, "hint_bind_free_second"))
                    .setPositiveButton(EfunResourceUtil.findStringByName(context, "hint_bind_free_go_bind"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            control.macBind();
                        }
                    }).show();
        }

    }
    /**
     * Callbacks for the two outcomes. At most one runs per check, and none runs for code "1015" or
     * when a dialog is closed without pressing a button.
     */
    public interface MacLoginControl {
        public void macLogin();
        public void macBind();
    }
}

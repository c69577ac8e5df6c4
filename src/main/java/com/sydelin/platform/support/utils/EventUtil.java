/*
 * Records the start and end times of a platform feature session in a local key-value store and
 * reports the session as an event. The start time should be saved with setEventStartTime before
 * reportEvent is called; otherwise reportEvent sends whatever the store returns for a missing key.
 * reportEvent fills an EventRequestBean from the shared GameToPlatformParamsSaveUtil values and
 * the current float item, then sends it asynchronously.
 */
package com.sydelin.platform.support.utils;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.sydelin.platform.http.EventRequestAsyncTask;
import com.sydelin.platform.http.request.EventRequestBean;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

public class EventUtil {

    /**
     * Keys under which the two times are stored; the setters and getters all use the same database
     * name, Efun.db.
     */
    public static final String PLAT_EVENT_START_TIME = "PLAT_EVENT_START_TIME";
    public static final String PLAT_EVENT_END_TIME = "PLAT_EVENT_END_TIME";


    public static void setEventStartTime(Context context,long time){
        EfunDatabase.saveSimpleInfo(context,"Efun.db",PLAT_EVENT_START_TIME,time);
    }

    public static void setEventEndTime(Context context,long time){
        EfunDatabase.saveSimpleInfo(context,"Efun.db",PLAT_EVENT_END_TIME,time);
    }

    public static long getEventStartTime(Context context){
        return  EfunDatabase.getSimpleLong(context,"Efun.db",PLAT_EVENT_START_TIME);
    }

    public static long getEventEndTime(Context context){
        return  EfunDatabase.getSimpleLong(context,"Efun.db",PLAT_EVENT_END_TIME);
    }


    /**
     * 上报 事件统计
     */
    public static void reportEvent(Context context,boolean getEndTime) {
        EventRequestBean eventRequestBean = new EventRequestBean();
        eventRequestBean.setGameCode(GameToPlatformParamsSaveUtil.getInstanse().getGameCode());
        eventRequestBean.setSign(GameToPlatformParamsSaveUtil.getInstanse().getSign());
        eventRequestBean.setTimestamp(GameToPlatformParamsSaveUtil.getInstanse().getTimestamp());
        eventRequestBean.setUserId(GameToPlatformParamsSaveUtil.getInstanse().getUid());
        eventRequestBean.setRoleId(GameToPlatformParamsSaveUtil.getInstanse().getRoleId());
        eventRequestBean.setServerCode(GameToPlatformParamsSaveUtil.getInstanse().getServerCode());
        //获取当前使用的功能
        if(GameToPlatformParamsSaveUtil.getInstanse().getCurrentFloatItemBean() != null) {
            eventRequestBean.setActionName(GameToPlatformParamsSaveUtil.getInstanse().getCurrentFloatItemBean().getItemName());
            eventRequestBean.setActionType(GameToPlatformParamsSaveUtil.getInstanse().getCurrentFloatItemBean().getItemType());
        }
        long startTime = getEventStartTime(context);
        eventRequestBean.setStartTime("" + startTime);
        // Zero means no end time, which makes the duration check below fail.
        long endTime = 0;
        if(getEndTime){
            endTime = System.currentTimeMillis();
            eventRequestBean.setEndTime("" + endTime);
        }
        // A duration is sent only when both times are non-zero and the end is later; for example,
        // start 1000 and end 4500 give "3500", while equal or reversed times send no duration.
        if(startTime != 0 && endTime != 0 && endTime-startTime>0) {
            long duration = endTime - startTime;
            eventRequestBean.setDuration(duration + "");
        }
        //上报事件
        new EventRequestAsyncTask(context, eventRequestBean).asyncExcute();
    }
}

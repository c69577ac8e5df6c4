/*
 * Scales text sizes by the device's diagonal screen size in inches, which getInch computes through
 * EfunUiScreenUtil and every method caches in the shared static inch on first use.
 */
package com.talnora.tc.util.res.drawable;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * 根据屏幕尺寸计算文字大小。
 * 1.按屏幕对角线尺寸(英寸)与放大比例计算文字大小。
 * 2.结果最大不超过原尺寸加8，不大于5时使用原尺寸。
 * 3.默认放大比例为1.2f。
 * */
public class EfunUITextSize {

	/**
	 * Zero means not yet computed, and the first context to arrive fixes the value for the whole
	 * process.
	 */
	private static float inch=0;
	
	private static float getInch(Context mContext){
		// The context is cast to Activity, so any other Context throws ClassCastException.
		EfunUiScreenUtil mUiScreenUtil=new EfunUiScreenUtil((Activity)mContext);
		float width=mUiScreenUtil.getInchWidth();
		float height=mUiScreenUtil.getInchHeight();
		// The diagonal follows from Pythagoras: a 3 by 4 inch screen gives 5.
		float resultInch=(float) (Math.sqrt(width*width+height*height));
		Log.i("efun", "screem inch:"+resultInch);
		return resultInch;
	}
	
	/**
	 * 获取屏幕尺寸参数
	 * @param mContext
	 * @return
	 */
	public static float getScreemInch(Context mContext){
		if(inch==0){
			inch=getInch(mContext);
		}
		return inch;
	}
	/**
	 * 获才文字尺寸参数，默认放大比例为1.2f;
	 * @param mContext
	 * @param text_size
	 * @return
	 */
	public static float getTextSize(Context mContext,float text_size){
		return getTextSize(mContext, text_size, 1.2f);
	}
	/**
	 * 获才文字尺寸参数
	 * @param mContext
	 * @param size 输入的原尺寸参数
	 * @param scale 放大比例。
	 * @return
	 */
	public static float getTextSize(Context mContext,float size,float scale){

		float result=0;
		if(inch==0){
			inch=getInch(mContext);
		}
		if(inch!=0){
			// Grows by scale per inch above 5. For example inch 6, scale 1.2 and size 14 give
			// 6*1.2+14-6 = 15.2.
			result=inch*scale+size-5*scale;
		}
		if(result>(size+8)){
			result=size+8;
		}else if(!(result>5)){
			result=size;
		}
		return result;
	}
	
	public static float getTextSizeByPX(Context mContext,float deno){
		EfunUiScreenUtil mUiScreenUtil=new EfunUiScreenUtil((Activity)mContext);
		float result=0;
		int pxWidth=mUiScreenUtil.getPxWidth();
		int pxHeight=mUiScreenUtil.getPxHeight();
		boolean isportrait=mUiScreenUtil.isPortrait();
		if(inch==0){
			inch=getInch(mContext);
		}
		// The middle divisor inch*2+deno-10 equals deno at inch 5 and deno+10 at inch 10, joining
		// the outer bands, and landscape uses width with 2 added to the divisor. For example,
		// portrait with height 1920, inch 6 and deno 20 gives 1920/22 ≈ 87.3.
		if(inch<=5){
			if(isportrait){
				result=pxHeight/(deno);
			}else{
				result=pxWidth/(deno+2);
			}
		}else if(inch<10){
			if(isportrait){
				result=pxHeight/(inch*2+deno-10);
			}else{
				result=pxWidth/(inch*2+deno-10+2);
			}
		}else{
			if(isportrait){
				result=pxHeight/(deno+10);
			}else{
				result=pxWidth/(deno+10+2);
			}
		}
		return result;
	}
	
	
}

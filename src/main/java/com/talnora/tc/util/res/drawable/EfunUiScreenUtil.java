/*
 * Measures an Activity's usable screen area once, in the constructor, and derives margins,
 * orientation and size in inches from the stored pixel and dpi values. In multi-window mode above
 * API M, it uses the window's dp size, and the width may be replaced by a proportion of the
 * height. Otherwise it uses the full display's real size. Values are never refreshed.
 */
package com.talnora.tc.util.res.drawable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

@SuppressLint("NewApi")
public class EfunUiScreenUtil {

	private int pxWidth;
	private int pxHeight;
	private float mxdpi, mydpi;
	private Activity act;

	public EfunUiScreenUtil(Activity act) {
		this.act = act;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && act.isInMultiWindowMode()) {
			Configuration cf = act.getResources().getConfiguration();
			final int screenWidthDp = cf.screenWidthDp;
			final int screenHeightDp = cf.screenHeightDp;
			final int densityDpi = cf.densityDpi;
			this.mxdpi = this.mydpi = (float) densityDpi;
			double windowproportion = (screenWidthDp + 0.0) / (double) screenHeightDp;
			double fullproportion = screenProportion(act);
			// Converts dp to px as dp × densityDpi / 160. For example, 360 dp at 480 dpi gives
			// 1080 px.
			int windowWidth = (int) (screenWidthDp * (densityDpi / 160.0));
			int windowHeight = (int) (screenHeightDp * (densityDpi / 160.0));
			// A window more than twice as wide as it is tall gets width 0.75 × height. A window
			// whose aspect ratio lies within 15% of the full screen's keeps its size. Any other
			// window gets width 0.5625 × height: for example, 1080×1200 on a 1080×2340 screen
			// (ratio 0.90 against 0.46) becomes 675×1200.
			if (windowWidth > windowHeight * 2) {
				pxHeight = windowHeight;
				pxWidth = (int) (windowHeight * 0.75);
			} else if (0.85 * fullproportion < windowproportion && windowproportion < 1.15 * fullproportion) {
				pxWidth = windowWidth;
				pxHeight = windowHeight;
			} else {
				pxHeight = windowHeight;
				pxWidth = (int) (windowHeight * 0.5625);
			}
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			dm = act.getApplicationContext().getResources().getDisplayMetrics();
			this.pxWidth = dm.widthPixels;
			this.pxHeight = dm.heightPixels;
			this.mxdpi = dm.xdpi;
			this.mydpi = dm.ydpi;

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Display display = act.getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getRealSize(size);
				pxWidth = size.x;
				pxHeight = size.y;
			}
		}
	}

	public double screenProportion(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = act.getApplicationContext().getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Display display = act.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getRealSize(size);
			w = size.x;
			h = size.y;
		}
		return (w + 0.0) / (double) h;
	}

	public int getPxWidth() {
		return pxWidth;
	}

	public int getPxHeight() {
		return pxHeight;
	}

	public int getMarginSize() {
		int marginSize = 0;

		int width = getPxWidth();
		int height = getPxHeight();
		// The margin is width/20 when the area is portrait and width/50 otherwise, e.g. 54 px for
		// a width of 1080. In multi-window mode a square window counts as landscape here, while
		// isPortrait counts a square as portrait.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && act.isInMultiWindowMode()) {
			if (height > width) {
				marginSize = width / 20;
			} else {
				marginSize = width / 50;
			}
		} else if (isPortrait()) {
			marginSize = width / 20;
		} else {
			marginSize = width / 50;
		}
		return marginSize;
	}

	public boolean isPortrait() {
		return pxHeight > pxWidth || pxHeight >= pxWidth;
	}

	/**
	 * Pixels divided by dpi. In multi-window mode this uses densityDpi instead of the physical
	 * xdpi and ydpi.
	 */
	public float getInchWidth() {
		return (float) this.pxWidth / this.mxdpi;
	}

	public float getInchHeight() {
		return (float) this.pxHeight / this.mydpi;
	}
}

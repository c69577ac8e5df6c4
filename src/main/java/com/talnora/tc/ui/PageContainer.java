/*
 * Hosts a full-screen, immersive screen whose pages are child fragments of one StackFragment
 * tagged STACK. addFragment swaps the visible page and records it on the child back stack. Back,
 * activity results and SDK status changes are routed to pages found by tag (STACKLOGIN, LOGIN,
 * BIND, AUTH). Permission results resume whichever action the static request_permission_function
 * names. StatusObserver turns each response status into finishing, popping pages, starting a
 * countdown or showing a bind dialog. System UI flags are re-applied on focus, configuration and
 * multi-window changes.
 */
package com.talnora.tc.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.google.EfunGoogleSignIn;
import com.talnora.tc.ui.fragment.AuthFragment;
import com.talnora.tc.ui.fragment.BaseFragment;
import com.talnora.tc.ui.fragment.StackFragment;
import com.talnora.tc.ui.view.ChildContent;
import com.talnora.tc.ui.view.DialogwithTwoBtnView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * NewApi lint is suppressed for the whole class, so each newer-API call here depends on its own
 * SDK_INT guard, for example isInMultiWindowMode behind SDK_INT > M.
 */
@SuppressLint("NewApi")
public class PageContainer extends FragmentActivity {

	/**
	 * Created as a SdkListener in initSdkListner only when still null, so a manager already given
	 * through setSdkManager is kept; it receives request types 1, 10 and 20 and repeatSdkRequest.
	 */
	protected SdkManager mManager;
	/**
	 * Root fragment whose child content supplies the container id every addFragment replaces into;
	 * most methods look it up again by the tag STACK.
	 */
	private StackFragment stack;
	private FragmentManager manager;
	/**
	 * Null until setGoogleSignIn is called or permission function 34 creates it; callers check for
	 * null before use.
	 */
	private EfunGoogleSignIn googleSignIn;

	private static final String TAG = "efun_PageContainer";
	/**
	 * Static, so shared by every instance; read when request code 21 comes back: 32 and 35 open
	 * FacebookActivity, 34 starts Google sign-in, 37 starts a bind, any other value calls
	 * repeatSdkRequest; reset to 0 afterwards.
	 */
	public static int request_permission_function = 0;
	/**
	 * Static values handed to bindSignIn for function 37; while null, nothing is started.
	 */
	public static String[] googleBindValues = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView further down, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Below Jelly Bean the status bar is hidden with FLAG_FULLSCREEN; from Jelly Bean on, the
		// action bar is hidden instead, and it may be null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Only on API 19 and up, where IMMERSIVE_STICKY exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			getWindow().getDecorView()
					.setOnSystemUiVisibilityChangeListener(
							new View.OnSystemUiVisibilityChangeListener() {
								@Override
								public void onSystemUiVisibilityChange(
										int visibility) {
									Log.d("efun visibility", visibility + "");

									// status bar became visible again: re-enter immersive mode
									if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
										getWindow()
												.getDecorView()
												.setSystemUiVisibility(
														View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
																| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
																| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
																| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
																| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
																| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
										Log.d("efun visibility", visibility
												+ "changed");
									}
								}
							});
		}

        // The theme is chosen by API level before the content view is built below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setTheme(android.R.style.Theme_Material_Light);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        } else {
            this.setTheme(android.R.style.Theme);
        }

		// ChildContent is the root view; its getLayoutId gives the container the StackFragment is
		// placed in.
		ChildContent tabContent = new ChildContent(this, 789456);
		setContentView(tabContent);

		// Sets mManager here, before onBackPressed, the permission handler or onDestroy can use
		// it.
		initSdkListner();

		stack = new StackFragment();
		manager = getSupportFragmentManager();

		FragmentTransaction ft = manager.beginTransaction();
		// Every later lookup depends on the tag STACK; commit is asynchronous, so the tag resolves
		// only once this transaction has run.
		ft.replace(tabContent.getLayoutId(), stack, "STACK");
		ft.commit();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("efun", "onWindowFocusChanged hasFocus:" + hasFocus);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			Log.i("efun", "onWindowFocusChanged isin:" + isInMultiWindowMode());
        }
        // In multi-window mode only LAYOUT_STABLE is kept, so system bars show; otherwise on API
        // 19+ focus gained means full immersive mode, and focus lost (for example to a dialog)
        // keeps the layout flags but lets the bars appear.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && isInMultiWindowMode()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (hasFocus) {
				getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
										| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
										| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			} else {
				getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
		}
	}

	public interface LoginWaysResponse {
		public void onLoginWaysResponse();
	}

	/**
	 * Returns null until the STACK transaction from onCreate has executed.
	 */
	public StackFragment getCurrentStackFragment() {
		return (StackFragment) manager.findFragmentByTag("STACK");
	}

	/************************** helper method below *************************/

	public void addFragment(Fragment fragment, String tag) {
		// Replaces the current page in the stack's child container and pushes the transaction on
		// the child back stack, so a later pop returns to the previous page;
		// commitAllowingStateLoss runs even after onSaveInstanceState, in which case this change
		// is not kept if state is restored.
		FragmentManager fm = ((StackFragment) manager.findFragmentByTag("STACK"))
				.getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.addToBackStack(null);
		ft.replace(stack.getChildContent().getLayoutId(), fragment, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 添加带参数的Fragment
	 * @param fragment 目标Fragment
	 * @param tag 目标Fragment tag
	 * @param values 目标fragment所需要的参数
	 */
    public void addFragment(Fragment fragment, String tag, String values) {
        // Same flow as the two-argument version, but first stores values under the key data;
        // setArguments replaces any earlier arguments and has to happen before the fragment is
        // attached, hence before the transaction.
        FragmentManager fm = ((StackFragment) manager.findFragmentByTag("STACK"))
                .getChildFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("data",values);
        fragment.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(null);
        ft.replace(stack.getChildContent().getLayoutId(), fragment, tag);
        ft.commitAllowingStateLoss();
    }

	@Override
	public void onBackPressed() {

        // While the STACKLOGIN page is visible, back sends request type 10 to the SDK and closes
        // the activity. Otherwise (also before that page exists) it pops one page inside the stack.
        Fragment stackLogin = ((StackFragment) manager.findFragmentByTag("STACK"))
                .getChildFragmentManager()
                .findFragmentByTag("STACKLOGIN");
        // super.onBackPressed is never called, so the activity closes on back only through this
        // branch.
        if(stackLogin != null && stackLogin.isVisible()) {

            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(10);
            mManager.sdkRequest(this, request);
			finish();

        } else {
			getCurrentStackFragment().goBack();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {


		// Request code 1007 goes to the STACKLOGIN page whatever the result code, so that page has
		// to be in the child manager.
		if (requestCode == 1007) {
            getCurrentStackFragment().getChildFragmentManager()
                    .findFragmentByTag("STACKLOGIN")
                    .onActivityResult(requestCode, resultCode, data);
        }

		// Every result is also offered to the Google sign-in helper, if one exists, so it can
		// handle its own request codes.
		if (getGoogleSignIn() != null) {
			getGoogleSignIn().handleActivityResult(this, requestCode, resultCode, data);
		}

		// Result 1002 goes to LOGIN if visible, else to STACKLOGIN if visible; if both are visible
		// only LOGIN gets it, and if neither is, it is dropped.
		if (resultCode == 1002){
			boolean loginVisible = false;
			boolean stackloginVisible = false;
			if(getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("LOGIN") != null){
				loginVisible = getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("LOGIN").isVisible();
			}
			if(getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("STACKLOGIN") != null){
				stackloginVisible = getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("STACKLOGIN").isVisible();
			}
			EfunLogUtil.logI("efun pageContainer activityResult", "loginVisible --> " + loginVisible + "  stackloginVisible --> " + stackloginVisible);
			if (loginVisible){
                getCurrentStackFragment().getChildFragmentManager()
                        .findFragmentByTag("LOGIN")
						.onActivityResult(requestCode, resultCode, data);
			} else if (stackloginVisible) {
                getCurrentStackFragment().getChildFragmentManager()
                        .findFragmentByTag("STACKLOGIN")
						.onActivityResult(requestCode, resultCode, data);
			}
        } else if (resultCode == 1003) {
            // Result 1003 goes to the BIND page, which has to be in the child manager.
            getCurrentStackFragment().getChildFragmentManager()
                    .findFragmentByTag("BIND")
                    .onActivityResult(requestCode, resultCode, data);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("efun", "PageContainer--->onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();


		// Lets the Google sign-in helper release what it holds for this activity.
		if (getGoogleSignIn() != null) {
			getGoogleSignIn().handleActivityDestroy(this);
		}


		// Request type 20 is sent on every destroy while a manager exists.
		if (mManager != null ){
			SdkManager.Request request = new SdkManager.Request();
			request.setRequestType(20);
			mManager.sdkRequest(this,request);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult:" + "requestCode:" + requestCode);
		Log.i(TAG, "onRequestPermissionsResult:" + "permissions:" + permissions);
		// Only request code 21 resumes an action; any other code just clears the pending function.
		switch (requestCode) {
			case 21:
				// On denial a toast is shown; functions 30 and 31 stop there and return before the
				// reset below, so the value stays set. Other functions go on anyway, for example a
				// denied 32 still opens FacebookActivity with request code 4031.
				if (!PermissionUtil.verifyPermissions(grantResults)) {

					Toast.makeText(PageContainer.this, EfunResourceUtil.findStringByName(PageContainer.this, "efun_ui_toast_permission"), Toast.LENGTH_SHORT).show();

					if (request_permission_function == 30
							|| request_permission_function == 31
							){
						return;
					}
				}
				if (request_permission_function == 32) {
					Intent it = new Intent(PageContainer.this, FacebookActivity.class);
					startActivityForResult(it, 4031);
				} else if (request_permission_function == 34) {
					EfunGoogleSignIn thisGoogleSignIn = getGoogleSignIn();
					if (thisGoogleSignIn == null){
						// Created lazily and stored so onActivityResult and onDestroy can reach it
						// later.
						thisGoogleSignIn = new EfunGoogleSignIn(PageContainer.this);
						setGoogleSignIn(thisGoogleSignIn);
					}
					thisGoogleSignIn.startSignIn();

				} else if (request_permission_function == 35) {
					Intent it = new Intent(PageContainer.this, FacebookActivity.class);
					it.putExtra("bind", true);
					startActivityForResult(it, 4033);
				} else if (request_permission_function == 37) {
					EfunGoogleSignIn thisGoogleSignIn = getGoogleSignIn();
					// Function 37 only binds when a sign-in helper and bind values both already
					// exist.
					if (thisGoogleSignIn != null && googleBindValues != null){
						thisGoogleSignIn.bindSignIn(googleBindValues);
					}
				}else {
					// Reached for 0, for 30 or 31 once granted, and for any unlisted value.
					mManager.repeatSdkRequest();
				}
				request_permission_function = 0;
				break;
			default:
				request_permission_function = 0;
				break;
		}
	}

	/**
	 * 根据SDK回传的状态关闭页面、回退或显示绑定对话框
	 */
	private class StatusObserver implements Observer {

		@Override
		public void update(Observable observable, Object data) {
			// The observable is itself the Response, so the status is read from it, not from data.
			SdkManager.Response response = (SdkManager.Response) observable;
			int status = response.getStatus();
			// These statuses close the activity outright.
			if (status == 5
					|| status == 1
					|| status == 2
					|| status == 3
					|| status == 13
					|| status == 17
					|| status == 27) {
				finishActivity();
			}else if(status == 6 || status == 7){
				// Statuses 6 and 7 pop two pages, for example from a page two levels deep back to
				// the stack's earlier page.
				if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag("STACK")!= null){
					((StackFragment) getSupportFragmentManager().findFragmentByTag("STACK")).goBack();
					((StackFragment) getSupportFragmentManager().findFragmentByTag("STACK")).goBack();
				}
			}else if (status == 22 || status == 26) {
				EfunLogUtil.logI("獲取手機驗證碼，不回退");
				// Statuses 22 and 26 keep the current page and start a countdown on the AUTH page,
				// 60 for FLAG_PHONE and 120 for FLAG_EMAIL; with no AUTH page nothing happens.
				AuthFragment fragment = (AuthFragment) getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("AUTH");
				if (fragment != null) {
					Log.e("efun", "獲取手機驗證碼");
					if (status == 22) {
						fragment.getmAuthView().showCDT(60, "FLAG_PHONE");
					} else if (status == 26) {
						fragment.getmAuthView().showCDT(120, "FLAG_EMAIL");
					}
				}
			} else if (status == 29) {
				EfunLogUtil.logI("獲取手機驗證碼，不回退");
			} else {
				// Every other status pops one page; status 14 first releases Google sign-in. Any
				// exception while popping finishes the activity.
				try {
					if (status == 14 && getGoogleSignIn() != null) {
						getGoogleSignIn().handleActivityDestroy(PageContainer.this);
					}
					if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag("STACK")!= null){
						((StackFragment) getSupportFragmentManager().findFragmentByTag("STACK")).goBack();
					}

				} catch (Exception e) {
					finishActivity();
					e.printStackTrace();
				}
			}

			// Statuses 8, 9, 16 and 14 also show the bind dialog after the single pop above,
			// unless getBindStartType returns "ture". Example: status 14 releases sign-in, pops
			// one page, then shows the dialog.
			if ((status == 8)
					|| (status == 9)
					|| (status == 16)
					|| (status == 14)
					) {
				if(!"ture".equals(EfunUiHelper.getBindStartType(PageContainer.this))){
					// Untitled dialog with a transparent background; each button acts and then
					// dismisses it, login via loginAfterBind, bind by pushing a new AUTH page.
					final Dialog mDialog=new Dialog(PageContainer.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					DialogwithTwoBtnView mView=new DialogwithTwoBtnView(PageContainer.this);
					mView.getLogin().setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Log.i("efun", "DialogwithTwoBtnView login");
									loginAfterBind();
									mDialog.dismiss();
								}});
					mView.getBind().setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Log.i("efun", "DialogwithTwoBtnView login");
									addFragment(new AuthFragment(), "AUTH");
									mDialog.dismiss();
								}
							}
					);
					mDialog.setContentView(mView);
					mDialog.show();
				}
			}
		}
	}




	private void initSdkListner() {
		if (mManager == null) {
			mManager = new SdkListener();
			SdkManager.Response response = new SdkManager.Response();
			response.setStatus(0);

			// update runs when this Response calls setChanged and then notifyObservers, as
			// java.util.Observable requires.
			response.addObserver(new StatusObserver());

		}

	}

	private void loginAfterBind(){
		SdkManager.Request request = new SdkManager.Request();
		request.setRequestType(1);
		// Logs the array reference, not its contents.
		String[] accountInfo = EfunUiHelper.getAccountInfo(this);
		Log.i("efun", "loginAfterBind:accountInfo-->" + accountInfo);
		// Request type 1 carries the stored account info as its content values.
		request.setContentValues(accountInfo);
		mManager.sdkRequest(this, request);
	}



	public void finishActivity(){
		finish();
	}

	public SdkManager getSdkManager() {
		return mManager;
	}

	public void setSdkManager(SdkManager mManager) {
		this.mManager = mManager;
	}

	public EfunGoogleSignIn getGoogleSignIn() {
		return googleSignIn;
	}

	public void setGoogleSignIn(EfunGoogleSignIn googleSignIn) {
		this.googleSignIn = googleSignIn;
	}

	/**
	 * 刷新当前fragment
	 * @param tag tag标识
	 */
	public void refreshFragment(String tag) {

		EfunLogUtil.logI(TAG,"刷新当前fragment:  " +tag);
		// Detaching and then attaching in one transaction rebuilds the fragment's view without
		// creating a new instance; an unknown tag does nothing.
		Fragment fragment = getCurrentStackFragment().getChildFragmentManager()
				.findFragmentByTag(tag);
		if (fragment != null) {
			FragmentManager fm = ((StackFragment) manager
					.findFragmentByTag("STACK")).getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.detach(fragment);
			ft.attach(fragment);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, newConfig.toString());
		Log.d(TAG, "new height dp --->  " + newConfig.screenHeightDp);
		Log.d(TAG, "new width dp --->  " + newConfig.screenWidthDp);

		// Multi-window shows the system bars; single-window on API 19+ adds FLAG_FULLSCREEN and
		// FLAG_LAYOUT_NO_LIMITS to the window.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && isInMultiWindowMode()){
			EfunLogUtil.logI(TAG, "分屏状态，设置不全屏");
			getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}else {
			EfunLogUtil.logI(TAG, "单屏幕状态");
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(params);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}

		// getFragments can hold null entries, hence the check; each visible page is cast to
		// BaseFragment, so every visible page has to extend it.
		List<Fragment> fragments = getCurrentStackFragment().getChildFragmentManager().getFragments();

		for (Fragment fragment:fragments) {
			if (fragment != null && fragment.isVisible()){
				EfunLogUtil.logI(TAG,"now showing fragment:  " + fragment.getTag());
				((BaseFragment)fragment).refreshFragment();
			}
        }

	}

	private void setUIVisibility(){
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// The same immersive flag set used in onCreate and onWindowFocusChanged.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);

		Log.i(TAG, "isInMultiWindowMode --> "+isInMultiWindowMode);
		// Applies the immersive flags both on entering and on leaving multi-window; the reduction
		// to LAYOUT_STABLE happens only in onWindowFocusChanged and onConfigurationChanged.
		setUIVisibility();
	}

}

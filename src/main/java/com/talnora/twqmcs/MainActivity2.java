/*
 * Game activity built on the moba MainActivity that loads the "apollo" native library when the
 * class is loaded. It forwards lifecycle, activity-result and permission callbacks to
 * IMSDKExtendEfun, each after the superclass has handled it.
 */
package com.talnora.twqmcs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.imsdk.extend.efun.api.IMSDKExtendEfun;

public class MainActivity2 extends com.tencent.moba.MainActivity {
    static{
        System.loadLibrary("apollo");
    }
    public MainActivity2() {
        // MainActivity has already asked for its permissions before this activity is started.
        super.setEnableRequestPermission(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("ApolloTest","ApolloTest onCreate");
        super.onCreate(savedInstanceState);
        // initialize receives this activity and runs before the SDK's own onCreate, both after the
        // superclass has set up.
        IMSDKExtendEfun.initialize(this);
        IMSDKExtendEfun.onCreate();
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        Log.i("ApolloTest resultCode", Integer.toString(resultCode));
        super.onActivityResult(requestCode,resultCode, data);
        IMSDKExtendEfun.onActivityResult(requestCode,resultCode,data);
    }
    @Override
    protected void onNewIntent(Intent intent){
        Log.i("ApolloTest","onNewIntent");
        // New intents go only to the superclass and are not passed to IMSDKExtendEfun.
        super.onNewIntent(intent);
    }
    @Override
    protected void onPause(){
        Log.i("ApolloTest","onPause");
        super.onPause();
        IMSDKExtendEfun.onPause();
    }
    @Override
    protected void onResume(){
        Log.i("ApolloTest","onResume");
        super.onResume();
        IMSDKExtendEfun.onResume();
    }
    @Override
    protected void onDestroy(){
        Log.i("ApolloTest","onDestroy");
        super.onDestroy();
        IMSDKExtendEfun.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.i("ApolloTest", "onRequestPermissionsResult: " + requestCode);
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        IMSDKExtendEfun.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}

/*
 * Launch gate that gets phone-state and external-storage write permission before opening
 * MainActivity2. If both are already granted it moves on at once. Otherwise it asks for both,
 * showing an explanation dialog first on the first run only, as recorded by a flag in the default
 * shared preferences. onRequestPermissionsResult logs each answer but moves on only when storage
 * write is granted. If storage is refused, it shows a dialog whose button closes the activity.
 * startRealActivity finishes this activity, so back from the game does not return here.
 */
package com.talnora.twqmcs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class MainActivity extends Activity {

    /**
     * onRequestPermissionsResult matches on this code; any other code goes to the superclass.
     */
    final static int REQUEST_PERMISSIONS_CODE = 2345;
    void startRealActivity() {
        Intent intent = new Intent(this, MainActivity2.class);
        this.startActivity(intent);
        this.finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("Main", "requestPermissions begin");
        int hasPhonePermission = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_PHONE_STATE);
        int hasStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions must be held to skip the request entirely.
        if (hasPhonePermission == PackageManager.PERMISSION_GRANTED && hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            Log.i("Main", "READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE permission granted");
            startRealActivity();
        } else {
            // These rationale checks only log; neither changes which branch runs next.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
                Log.i("Main", "User denied last request for READ_PHONE_STATE Permission");
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.i("Main", "User denied last request for WRITE_EXTERNAL_STORAGE Permission");
            }

            Log.i("Main", "ApolloPlayerActivity onCreate, requestPermissions: READ_PHONE_STATE && WRITE_EXTERNAL_STORAGE");

            SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(this);
            // Defaults to true, so the explanation dialog appears on the first launch without a
            // stored flag.
            boolean showDialog =  shp.getBoolean("show_permission_dialog", true);
            if(showDialog){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("為了更好的體驗遊戲，請允許開啟相關權限");
                // Only the button goes on: back or a tap outside would leave the gate blank.
                builder.setCancelable(false);
                builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The request starts only after the button is tapped, so the explanation
                        // and the system prompt never show together.
                        MainActivity.this.requestPermissions(
                                new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE);
                    }
                }).show();

                // The flag is cleared as soon as the dialog is shown, before any tap, so every
                // later launch goes straight to the request. commit() writes the change
                // synchronously.
                shp.edit().putBoolean("show_permission_dialog", false).commit();
            }else {
                MainActivity.this.requestPermissions(
                        new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.i("Main", "onRequestPermissionsResult: " + requestCode);

        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE: {
                // With empty arrays nothing proceeds: no dialog is shown, the game is not started,
                // and the activity stays open with only an error log.
                if (permissions.length > 0 && grantResults.length > 0) {
                    // Bounded by both lengths, so an array shorter than the other cannot cause an
                    // out-of-range index.
                    for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Log.i("Main", "onRequestPermissionsResult: " + permissions[i] + " Granted!");
                        } else {
                            Log.i("Main", "onRequestPermissionsResult: " + permissions[i] + " Denied!");
                        }
                    }
                    // Storage is checked again directly instead of through grantResults; a refused
                    // phone-state permission alone does not stop the launch.
                    int hasStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("拒絕相關權限后無法正常登入，請到系統設定-應用程式找到本遊戲并允許相關權限。");
                        builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                // Closing is the only way out of this dialog's button; the game is
                                // not started.
                                MainActivity.this.finish();
                            }
                        }).show();
                   }
                   else {
                        startRealActivity();
                    }
                } else {
                    Log.e("Main", "onRequestPermissionsResult: permissions or grantResults is empty");
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }
}

/*
 * Checks Android runtime permissions for an activity and asks the user for any that are missing,
 * through ActivityCompat. There are three entry points. A list built with add is checked by
 * проверитьИЗапросить under request code 3; fixed checks cover external-storage writing (code 1)
 * and coarse location (code 2). The activity has to forward its onRequestPermissionsResult call
 * here, and that method matches the code and logs each result.
 */
package com.lib.getpermissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;

public class GetPermissions {

    private static final int REQUEST_WRITE_PERMISSIONS = 1;

    private static final int REQUEST_ACCESS_COARSE_LOCATION = 2;

    public static final int REQUEST_СПИСОК_ПРАВ = 3;
    private static final String LOG_TAG = "GetPermissionsLT";

    /**
     * Both are asked together under code 1, so the storage check also prompts for coarse location
     * whenever storage is missing.
     */
    private static final String[] PERMISSIONS_FOR_WRITE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String[] PERMISSIONS_FOR_COARSE_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private final AppCompatActivity mainActivity;

    public GetPermissions(AppCompatActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Snapshot of stringArrayList, taken afresh at each проверитьИЗапросить call.
     */
    private String[] permissionsToCheck;

    /**
     * grantResults[i] is the outcome for permissions[i], and the first loop logs every pair before
     * the request code is looked at. Empty arrays skip all loops, and codes other than 1, 2 and 3
     * fall to default and do nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];

            Log_d(LOG_TAG,  "onRequestPermissionsResult---001 " + grantResult + " " + permission);
        }

        switch (requestCode) {
            case REQUEST_WRITE_PERMISSIONS:
                Log_d(LOG_TAG,  "onRequestPermissionsResult---100 grantResults.length=" + grantResults.length);
                // Results are logged by index only; with PERMISSIONS_FOR_WRITE, index 0 is storage
                // and index 1 is coarse location.
                for (int i=0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log_d(LOG_TAG,  "onRequestPermissionsResult---101 " + i + " PERMISSION_GRANTED");
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }else{
                        Log_d(LOG_TAG,  "onRequestPermissionsResult---102 " + i + " ОТКАЗАЛИ");
                    }
                }

                break;

            case REQUEST_ACCESS_COARSE_LOCATION:
                Log_d(LOG_TAG,  "onRequestPermissionsResult---1001 grantResults.length=" + grantResults.length);
                for (int i=0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log_d(LOG_TAG, "onRequestPermissionsResult---1011 " + i + " PERMISSION_GRANTED");
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }else{
                        Log_d(LOG_TAG,  "onRequestPermissionsResult---1021 " + i + " ОТКАЗАЛИ");
                    }
                }
                break;

            case REQUEST_СПИСОК_ПРАВ:

                // Logs by name rather than by index, because the list behind code 3 varies with
                // what add collected.
                for (int i=0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log_d(LOG_TAG, "onRequestPermissionsResult---1011 " + permissions[i] + " PERMISSION_GRANTED");
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }else{
                        Log_d(LOG_TAG,  "onRequestPermissionsResult---1021 i=" + permissions[i] + " ОТКАЗАЛИ");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * The tag argument is ignored: every line goes to android.util.Log under LOG_TAG, with LOG_TAG
     * also put in front of the text.
     */
    private void Log_d(String tag, String message) {
        Log.d(LOG_TAG, LOG_TAG + " " + message);
    }

    /**
     * Permissions gathered by add, in call order; duplicates are kept and the list is never
     * cleared, so it grows with each add.
     */
    ArrayList<String> stringArrayList = new ArrayList<String>();

    public void add(String permission){
            stringArrayList.add(permission);
    }


    /**
     * num is only logged. Each name is checked with checkSelfPermission, and for every one not
     * granted the whole array, granted ones included, is requested under code 3. Example: a list
     * [CAMERA, WRITE_EXTERNAL_STORAGE] with only CAMERA granted gives one request for both. An
     * empty list checks and requests nothing.
     */
    public void проверитьИЗапросить(int num) {
        // Built fresh on each call, so permissions added after a call are included only in the
        // next one.
        permissionsToCheck = stringArrayList.toArray(new String[0]);
        Log_d(LOG_TAG,  "проверитьИЗапросить---000 num=" + num);
        for (int i = 0; i < permissionsToCheck.length; i++) {
            int permission = ActivityCompat.checkSelfPermission(mainActivity, permissionsToCheck[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Log_d(LOG_TAG,  "проверитьИЗапросить---001 " + permission + " " + permissionsToCheck[i] + " permission - нет прав будем запрашивать");
                ActivityCompat.requestPermissions(
                        mainActivity,
                        permissionsToCheck,
                        REQUEST_СПИСОК_ПРАВ
                );
            } else {
                Log_d(LOG_TAG,  "проверитьИЗапросить---002 " + permission + " " + permissionsToCheck[i] + " permission права уже есть");
            }
        }

        Log_d(LOG_TAG,  "проверитьИЗапросить---005 " );
    }

    /**
     * num is only logged. Only WRITE_EXTERNAL_STORAGE is checked, but if it is missing
     * PERMISSIONS_FOR_WRITE is requested under code 1, so the answer arrives in the first case of
     * onRequestPermissionsResult.
     */
    public void проверкаПрав_WRITE_EXTERNAL_STORAGE(int num) {
        Log_d(LOG_TAG,  "проверкаПравДляЗаписи---000 " + num);
        int permissionWRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Log_d(LOG_TAG,  "проверкаПравДляЗаписи---000 WRITE_EXTERNAL_STORAGE=" + permissionWRITE_EXTERNAL_STORAGE);

        // requestPermissions returns at once; the user's answer comes later through
        // onRequestPermissionsResult.
        if (permissionWRITE_EXTERNAL_STORAGE!= PackageManager.PERMISSION_GRANTED) {
            Log_d(LOG_TAG,  "проверкаПравДляЗаписи---001 permissionWRITE_EXTERNAL_STORAGE нет прав будем запрашивать");

            ActivityCompat.requestPermissions(
                    mainActivity,
                    PERMISSIONS_FOR_WRITE,
                    REQUEST_WRITE_PERMISSIONS
            );
        } else {
            Log_d(LOG_TAG,  "проверкаПравДляЗаписи---002 permissionWRITE_EXTERNAL_STORAGE права уже есть");
        }
        Log_d(LOG_TAG,  "проверкаПравДляЗаписи---005 ");
    }

    /**
     * Coarse location alone follows the same pattern: when it is missing, a one-element request
     * goes out under code 2, and its answer is handled by the second case of
     * onRequestPermissionsResult.
     */
    public void проверкаПрав_ACCESS_COARSE_LOCATION(int num) {
        Log_d(LOG_TAG,  "проверкаПрав_ACCESS_COARSE_LOCATION---000 " + num);
        int permissionACCESS_COARSE_LOCATION = ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
        Log_d(LOG_TAG,  "проверкаПрав_ACCESS_COARSE_LOCATION---000 permissionACCESS_COARSE_LOCATION=" + permissionACCESS_COARSE_LOCATION);
        if (permissionACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            Log_d(LOG_TAG,  "проверкаПрав_ACCESS_COARSE_LOCATION---001 permissionACCESS_COARSE_LOCATION нет прав будем запрашивать");
            ActivityCompat.requestPermissions(
                    mainActivity,
                    PERMISSIONS_FOR_COARSE_LOCATION,
                    REQUEST_ACCESS_COARSE_LOCATION
            );
        }else{
            Log_d(LOG_TAG,  "проверкаПрав_ACCESS_COARSE_LOCATION---002 permissionACCESS_COARSE_LOCATION права уже есть");
        }
        Log_d(LOG_TAG,  "проверкаПрав_ACCESS_COARSE_LOCATION---005 ");

    }
}

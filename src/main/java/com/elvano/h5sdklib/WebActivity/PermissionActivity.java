/*
 * Short-lived activity that asks for one group of runtime permissions and reports the outcome to
 * whatever started it. onCreate reads a request code from the "REQUEST" extra, and dealPermission
 * maps that code to audio, storage, or storage plus camera. When the system answers,
 * onRequestPermissionsResult puts RESULT 11 for granted or 10 for denied into an Intent, uses the
 * request code as the result code, and finishes. H5SDK.onActivityResult reads back these codes.
 */
package com.elvano.h5sdklib.WebActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.elvano.h5sdklib.utils.H5SDKLog;

/**
 * 权限获取界面
 */
public class PermissionActivity extends Activity {

    private String tag = PermissionActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default 5986 matches no case in dealPermission, so a launch without REQUEST asks for
        // no permission.
        int request = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(getIntent(), "REQUEST", 5986);
        dealPermission(request);
    }

    /**
     * 根据请求类型申请对应的权限
     *
     * @param request
     */
    private void dealPermission(int request) {
        // Each code goes to the system unchanged so that onRequestPermissionsResult can match the
        // reply. 5916 and 5917 ask for the same permission, as do 5918 and 5196; they differ only
        // in what H5SDK does with the answer.
        switch (request) {
            case 5198:
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        5198);
                break;
            case 5916:
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        5916);
                break;
            case 5917:
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        5917);
                break;
            case 5918:
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        5918);
                break;
            case 5196:
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        5196);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        H5SDKLog.d(tag+":onRequestPermissionsResult|requestCode:"+requestCode+",grantResults:"+grantResults.length);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent();

        switch (requestCode) {
            case 5198:
                // If the system returns an empty grantResults, as it does when a request is
                // interrupted, the length check fails and the result is 10.
                if (grantResults.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "RESULT", 11);
                }else{
                    safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "RESULT", 10);
                }
                // The request code is also the result code. H5SDK checks resultCode == requestCode
                // before it reads RESULT.
                setResult(requestCode, intent);
                finish();
                break;
            case 5916:
            case 5917:
                if (grantResults.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "RESULT", 11);
                }else{
                    safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "RESULT", 10);
                }
                setResult(requestCode, intent);
                finish();
                break;
            case 5196:
            case 5918:
                // Both permissions must be granted: the length must be exactly 2 and both entries
                // granted, otherwise the result is 10. For example, storage granted but camera
                // denied gives 10.
                if (grantResults.length == 2 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "RESULT", 11);
                }else{
                    safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "RESULT", 10);
                }
                setResult(requestCode, intent);
                finish();
                break;
        }
    }

    /**
     * Same helper as in H5SDK: it returns 0 for a null Intent, otherwise the extra or
     * defaultValue.
     */
    public static int safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(Intent intent, String name, int defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getIntExtra(Ljava/lang/String;I)I");
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(name, defaultValue);
    }

    /**
     * For a null Intent this returns DexBridge's empty Intent and skips putExtra. Otherwise it
     * returns whatever putExtra returns.
     */
    public static Intent safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(Intent intent, String name, int value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;I)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }
}

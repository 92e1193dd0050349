/*
 * A process-wide singleton that owns the callback object handed to the AthenaSDK. It logs every
 * SDK callback, then passes it on to whichever OnMyAthenaListener is currently assigned to
 * currentListener.
 */
package com.sylarix.fishdomdd;

import com.selnovel.openapi.OnAthenaListener;

public class MyAthenaListener {

    private static MyAthenaListener _instance;

    public static MyAthenaListener getInstance(){
        if(_instance == null){
            _instance = new MyAthenaListener();
        }
        return _instance;
    }

    public interface OnMyAthenaListener {
        void onAthena(String moduleName, String funcName, String result);
    }

    /**
     * Can be replaced at any time; while it is null, SDK callbacks are only logged.
     */
    public MyAthenaListener.OnMyAthenaListener currentListener;

    public OnAthenaListener athenaSDKListener = new OnAthenaListener() {
        @Override
        public void onAthena(String moduleName, String funcName, String result) {
            android.util.Log.d("Athena","moduleName：" + moduleName + "\nfuncName：" + funcName + "\nresult：" + result);
            if(currentListener != null)
                currentListener.onAthena(moduleName, funcName, result);
        }
    };

}

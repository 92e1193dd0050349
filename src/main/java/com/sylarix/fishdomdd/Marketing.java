/*
 * Opens external targets from game code: a store or app link with a web fallback, an in-app web
 * view through the AthenaSDK h5sdk module, an arbitrary URI, or another installed app by package
 * name. Each public method that starts an activity posts its work to the UI thread of the activity
 * returned by Sylarix.getActivity(). Those methods log ActivityNotFoundException and do not
 * rethrow it, so callers get no result back. isIntentAvailable queries the PackageManager to
 * choose between the app link and the web link before starting.
 */
package com.sylarix.fishdomdd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.selnovel.openapi.AthenaSDK;
import com.sylarix.lib.Sylarix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Marketing
{
    static final String TAG = "Marketing";

    /**
     * Same as openInBrowserOrApp with the store link as the app URL, so an empty gpUrl sends the
     * web URL to the in-app web view instead of the browser.
     */
    public static void rateGame ( final String gpUrl, final String httpUrl )
    {
        openInBrowserOrApp(gpUrl, httpUrl);
    }

    public static void openInBrowserOrApp ( final String appUrl, final String httpUrl )
    {
        Sylarix.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // A non-empty appUrl takes priority; the empty string selects the in-app web
                    // view branch below.
                    if(!appUrl.equals("")) {
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                        rateIntent.setData(Uri.parse(appUrl));

                        // If no activity can handle the app link, for example when the store app
                        // is missing, the same intent is pointed at httpUrl instead. If that also
                        // has no handler, startActivity throws and the catch below logs it.
                        if (!isIntentAvailable(rateIntent)) {
                            rateIntent.setData(Uri.parse(httpUrl));
                        }

                        Sylarix.getActivity().startActivity(rateIntent);
                    }
                    else
                    {
                        Log.e(TAG, "Try to open URL: "+httpUrl);

                        Map<String, Object> args = new HashMap<String, Object>();
                        args.put("h5url", httpUrl);
                        // A null user token or id is replaced by a placeholder string, so the
                        // argument map never carries null for these keys.
                        args.put("ticket", GameActivity.userToken == null ? "no_ticket" : GameActivity.userToken);
                        args.put("server_id", "001");
                        args.put("server_name", "no_name");
                        args.put("role_id", GameActivity.userId == null ? "no_userid" : GameActivity.userId);
                        args.put("role_name", "no_name");
                        args.put("level", 0);
                        args.put("vip_grade", 0);
                        args.put("opid", 2037);
                        args.put("extend", "{}");
                        args.put("mobAppKey", "");
                        args.put("mobAppSecret", "");
                        AthenaSDK.invoke("h5sdk", "openH5View", args);
                    }
                }
                catch (ActivityNotFoundException exception)
                {
                    Log.e(TAG, "Can't open URI: "+exception.getMessage());
                }
            }
        });
    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which are
     * the ones an implicit startActivity can resolve; one match is enough to count as available.
     */
    private static boolean isIntentAvailable ( Intent intent )
    {
        PackageManager packageManager = Sylarix.getContext().getPackageManager();
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return infoList.size() > 0;
    }

    /**
     * Only logs the incoming URI; a null URI is ignored without logging.
     */
    public static void handleOpenUrl ( Uri uri )
    {
        if (uri != null)
            Log.d(TAG, "Received deeplink URI (ignored here): " + uri.toString());
    }

    public static void openUrl ( final Uri uri )
    {
        if ( uri != null )
            Sylarix.getActivity().runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        Sylarix.getActivity().startActivity(intent);
                    }
                    catch (ActivityNotFoundException exception)
                    {
                        Log.e(TAG, "Can't open URI: "+exception.getMessage());
                    }
                }
            });
    }

    public static void launchApp ( final String appPackageName )
    {
        Sylarix.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    final PackageManager manager = Sylarix.getContext().getPackageManager();
                    // getLaunchIntentForPackage yields null when the package is not installed or
                    // has no launcher entry, and the else branch reports that case instead of an
                    // exception.
                    final Intent intent = manager.getLaunchIntentForPackage(appPackageName);

                    if (intent != null)
                        Sylarix.getActivity().startActivity(intent);
                    else
                        Log.e(TAG, "Can't found app: "+appPackageName);
                }
                catch (ActivityNotFoundException exception)
                {
                    Log.e(TAG, "Can't launch app: "+exception.getMessage());
                }
            }
        });
    }
}

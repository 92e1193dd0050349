/*
 * Gathers crash dumps and related logs into a Documents/Asana folder under the writable path, then
 * asks the user whether to create a crash task. showCrashMessageBox copies the files first and
 * registers each copied file by name with native code. It then shows a dialog on the UI thread
 * that cannot be cancelled. Ok hands control to the native Asana dialog, and Skip deletes the
 * folder. asanaFinished runs the same cleanup as Skip.
 */
package com.sylarix.fishdomdd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.sylarix.lib.Sylarix;
import com.sylarix.lib.SylarixActivity;
import com.sylarix.lib.SylarixImmersiveMode;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FilenameFilter;

import net.hockeyapp.android.NativeCrashManager;

public class Dialogs {

    private static final String TAG = "Dialogs";

    public Dialogs() {

    }

    static public AlertDialog.Builder newAlertDialogBuilder(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    static public void showDialog(final Dialog dialog) {
        SylarixImmersiveMode.showDialog(dialog);
    }

    static public void asanaFinished() {
        removeAsanaFiles();
    }

    static public void showCrashMessageBox(final SylarixActivity activity) {
        // The copy runs on the calling thread before the dialog is posted, so the files are
        // already in place and registered when the user can press Ok. The boolean result of the
        // copy is ignored.
        copyAsanaFiles(safedk_getSField_String_FILES_PATH_86e85f49508c0cb78313f7c8a5c2b875() + "/");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alertDialogBuilder = newAlertDialogBuilder(activity);

                // Because the dialog cannot be cancelled, back presses and outside taps do not
                // close it. The user must pick a button, so either the native dialog or the
                // cleanup runs.
                alertDialogBuilder.setMessage("Create task for crash in Asana?").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        nativeShowAsanaDialog();
                        dialog.dismiss();
                    }
                }).setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeAsanaFiles();
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                showDialog(alertDialog);
            }
        });
    }

    /**
     * Returns true when at least one .dmp or .stacktrace file was found in path, even if every
     * copy failed. It returns false early only when the Asana directory is missing and mkdir
     * fails. mkdir creates just the last level, so it fails if Documents does not exist.
     */
    private static boolean copyAsanaFiles(String path) {
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".dmp") || name.endsWith(".stacktrace");
            }
        };
        String[] files = Utils.searchInDir(path, filter);

        String asanaPath = Sylarix.getWriteablePath() + "/Documents/Asana/";
        File asanaDir = new File(asanaPath);

        if (!asanaDir.exists() && !asanaDir.mkdir()) {
            return false;
        }

        // Any exception in the loop or in the log copies is caught and logged, and files.length is
        // still returned. For example, with two dumps found and the first copy throwing, the
        // result is true and nothing is registered.
        try {
            for (String filename : files) {
                File srcFile = new File(path, filename);
                File dstFile = new File(asanaPath, srcFile.getName());
                // Only files that copied successfully are registered, and they are registered by
                // file name rather than by full path.
                if (Utils.copyFile(srcFile, dstFile)) {
                    nativeAsanaAddFile(srcFile.getName());
                }
            }

            String docPath = Sylarix.getWriteablePath() + "/Documents";
            File crashLog = new File(docPath + "/Logs/log1.txt");
            File lastGame = new File(docPath + "/GameInfo.xml");
            File logToSend = new File(asanaPath + "/crash_log.txt");
            File gameInfoToSend = new File(asanaPath + "/crash_GameInfo.xml");

            // Copies left from an earlier crash are deleted first. If the current source log or
            // GameInfo.xml is missing, nothing is registered, so no stale file is sent.
            if (logToSend.exists()) {
                logToSend.delete();
            }

            if (gameInfoToSend.exists()) {
                gameInfoToSend.delete();
            }

            if (crashLog.exists() && Utils.copyFile(crashLog, logToSend)) {
                 nativeAsanaAddFile(logToSend.getName());
            }

            if (lastGame.exists() &&  Utils.copyFile(lastGame, gameInfoToSend)) {
                 nativeAsanaAddFile(gameInfoToSend.getName());
            }
        } catch (Exception ex) {
            Log.e(TAG, "Can't copy files: " + ex.getMessage());
        }

        return files.length > 0;
    }

    /**
     * list() returns null when the directory is absent or unreadable, and then only the directory
     * delete is tried. File.delete cannot remove a non-empty directory, so any subdirectory would
     * keep the folder alive.
     */
    private static void removeAsanaFiles() {
        String asanaPath = Sylarix.getWriteablePath() + "/Documents/Asana/";
        File asanaDir = new File(asanaPath);

        String[] names = asanaDir.list();
        if (names != null) {
            for (String filename : names) {
                File f = new File(asanaPath, filename);
                f.delete();
            }
        }
        asanaDir.delete();
    }

    private static native void nativeAsanaAddFile(String nameDmp);
    private static native void nativeShowAsanaDialog();

    /**
     * Reads NativeCrashManager.FILES_PATH and measures the access with StartTimeStats. When
     * DexBridge reports the HockeyApp SDK as disabled, it returns DexBridge's generated empty
     * String instead.
     */
    public static String safedk_getSField_String_FILES_PATH_86e85f49508c0cb78313f7c8a5c2b875() {
        Logger.d("HockeyApp|SafeDK: SField> Lnet/hockeyapp/android/NativeCrashManager;->FILES_PATH:Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("net.hockeyapp.android")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("net.hockeyapp.android",
                "Lnet/hockeyapp/android/NativeCrashManager;->FILES_PATH:Ljava/lang/String;");
        String filesPath = NativeCrashManager.FILES_PATH;
        instance.stopMeasure("Lnet/hockeyapp/android/NativeCrashManager;->FILES_PATH:Ljava/lang/String;");
        return filesPath;
    }
}

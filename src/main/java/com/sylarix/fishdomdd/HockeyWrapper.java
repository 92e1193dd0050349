/*
 * Uploads crash reports to the HockeyApp crash endpoint as a multipart POST on a background task.
 * reportException packs its five arguments into strings for an AsyncTask. doInBackground unpacks
 * them into reportExceptionInternal, which writes the crash text, version, contact and an optional
 * zip attachment taken from the log path. On HTTP 200 or 201 it notifies native code with the
 * report kind. isReportingAllowed gates reporting on build type, device and install source.
 * getSdkVersion, hasAppCrashed and wipeOldDumps return fixed values or do nothing.
 */
package com.sylarix.fishdomdd;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarix.lib.Sylarix;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HockeyWrapper {

    private static class AsyncConnection extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // The index order must match the argument order used in reportException: crash,
            // contact, version, log path, then the kind as a decimal string.
            reportExceptionInternal(params[0], params[1], params[2], params[3], params[4]);
            return null;
        }
    }

    private final static String TAG = "HockeyTrack";

    /**
     * A positive kind selects the reports app id, and zero or a negative kind selects the main app
     * id. Both need Sylarix.getActivity to return an activity.
     */
    public static String getHockeyAppId(int reportKind) {
        if (reportKind > 0) {
            return Sylarix.getActivity().getString(R.string.hockeyappreports_id);
        } else {
            return Sylarix.getActivity().getString(R.string.hockeyapp_id);
        }
    }

    public static boolean isReportingAllowed() {
        boolean result = false;

        if (!Utils.isProductionBuild()) {
            result = true;
        } else {
            // A null result from isEmulator counts as not an emulator.
            final boolean emulator = (Sylarix.isEmulator() != null && Sylarix.isEmulator());
            final boolean validStore = Utils.nativeIsStoreInstall();
            final boolean validPackage = Utils.isValidPackageName();

            // In production all three checks must pass; in any other build reporting is always
            // allowed.
            result = !emulator && validStore && validPackage;
        }

        return result;
    }

    public static String getSdkVersion() {
        return "";
    }

    /**
     * Implemented in native code and called only after a successful upload.
     */
    private native static void nativeOnReported(int reportKind);

    public static boolean hasAppCrashed() {
        return false;
    }

    public static void wipeOldDumps() {
    }

    public static void reportException(String crash, String contact, String version, String log, int reportKind) {
        AsyncConnection task = new AsyncConnection();
        // The kind travels as a string because AsyncTask parameters share one type, and it is
        // parsed back with Integer.parseInt.
        task.execute(crash,
                contact,
                version,
                log,
                Integer.toString(reportKind));
    }

    private static void reportExceptionInternal(String crash, String contact, String version, String log, String reportKind) {
        String urlString = "https://rink.hockeyapp.net/api/2/apps/" + getHockeyAppId(Integer.parseInt(reportKind)) + "/crashes/upload";

        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // Each part opens with CRLF, "--", the boundary and CRLF. The closing delimiter adds a
        // trailing "--".
        String boundary = "Boundary--------------";

        DataOutputStream outputStream = null;

        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");

            urlConnection.setUseCaches(false);

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            outputStream = new DataOutputStream(urlConnection.getOutputStream());

            outputStream.writeBytes(lineEnd + twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"log\"; filename=\"crash.log\"" + lineEnd);
            outputStream.writeBytes("Content-Type: text/plain" + lineEnd + lineEnd);
            // writeBytes keeps only the low eight bits of each char, so strings are sent as single
            // bytes.
            outputStream.writeBytes(crash);

            outputStream.writeBytes(lineEnd + twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"userID\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(version);

            outputStream.writeBytes(lineEnd + twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"contact\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(contact);

            int count = 0;
            File file = new File(log);
            // The attachment part is added only when the file exists and is readable; otherwise
            // the request carries three parts.
            if (file.exists() && file.canRead()) {
                outputStream.writeBytes(lineEnd + twoHyphens + boundary + lineEnd);

                outputStream.writeBytes("Content-Disposition: form-data; name=\"attachment" + Integer.toString(count) + "\"; filename=\"Logs.zip\"" + lineEnd);
                outputStream.writeBytes("Content-Type: application/zip" + lineEnd + lineEnd);

                byte[] fileBytes = new byte[(int) file.length()];
                DataInputStream dis = new DataInputStream(new FileInputStream(file));

                byte[] buffer = new byte[4096];
                int length;
                // The file is copied in 4096-byte chunks, and the finally closes the input stream
                // even if writing fails.
                try {
                    while ((length = dis.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                } finally {
                    dis.close();
                }
            }

            outputStream.writeBytes(lineEnd + twoHyphens + boundary + twoHyphens + lineEnd);

            outputStream.flush();
            outputStream.close();

            // getResponseCode waits for the server's reply to the body written above.
            int serverResponseCode = urlConnection.getResponseCode();
            Log.i(TAG, "Upload response: " + Integer.toString(serverResponseCode) + "(" + urlConnection.getResponseMessage() + ")");

            final boolean ok = serverResponseCode == HttpURLConnection.HTTP_OK;
            final boolean created = serverResponseCode == HttpURLConnection.HTTP_CREATED;
            // Any code other than 200 or 201 is logged, and the native callback is not called.
            if (ok || created) {
                nativeOnReported(Integer.parseInt(reportKind));
            } else {
                Log.e(TAG, "TrackException: error: " + Integer.toString(serverResponseCode) + " " + urlConnection.getResponseMessage());
            }
        } catch (Exception ex) {
            // Every exception is logged and swallowed, so a failed upload never reaches the
            // caller.
            Log.e(TAG, "TrackException: exception while sending logs to hockeyapp: ", ex);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}

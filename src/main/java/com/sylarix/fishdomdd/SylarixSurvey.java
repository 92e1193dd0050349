/*
 * Routes survey activity results to native code. handleActivityResult claims only
 * SURVEY_REQUEST_CODE, calls shutdown, and on RESULT_OK forwards the "smRespondent" extra to
 * respondentDidEndSurvey.
 */
package com.sylarix.fishdomdd;

import android.app.Activity;
import android.content.Intent;

import com.sylarix.lib.Sylarix;

class SylarixSurvey
{
    private static final int SURVEY_REQUEST_CODE = 486614411;
    private static final String TAG = "Survey";

    public static void presentSurvey(String surveyHash)
    {
        init();
        Sylarix.getActivity();
    }
    private static void init()
    {
    }

    private static void shutdown()
    {
    }

    /**
     * Returns true for the survey request code even when the result is cancelled, so the caller
     * can stop offering it to other handlers; returns false for any other code.
     */
    public static boolean handleActivityResult ( int requestCode, int resultCode, Intent data )
    {
        if (requestCode == SURVEY_REQUEST_CODE) {

            shutdown();

            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // no result intent delivered, nothing to report
                } else {
                    respondentDidEndSurvey( data.getStringExtra("smRespondent") );
                }
            }

            return true;
        }
        return false;
    }
    private static native void respondentDidEndSurvey(String src);
}

// Stand-in for the Tencent Bugly SDK (not served by any registry): the crash-report settings the
// application fills in before it starts crash reporting.
package com.tencent.bugly;

public class BuglyStrategy {
    private boolean mUploadProcess = true;

    /** Whether this process uploads its reports; returns this strategy. */
    public synchronized BuglyStrategy setUploadProcess(boolean uploadProcess) {
        mUploadProcess = uploadProcess;
        return this;
    }

    public synchronized boolean isUploadProcess() {
        return mUploadProcess;
    }
}

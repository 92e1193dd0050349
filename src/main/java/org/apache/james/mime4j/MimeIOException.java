/*
 * Defines an IOException that carries a MimeException cause, using the same logging and timing
 * wrapper as MimeException. Each public constructor logs, delegates to a private overload that
 * checks the enable flag, and calls stopMeasure when that returns. The String constructor takes
 * the longest route: when enabled it builds a MimeException from the message and joins the
 * MimeException-cause path, so its message becomes that exception's message. When disabled it
 * stores only the fixed disabled text and no cause.
 */
package org.apache.james.mime4j;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

/**
 * Mime4J internal IO error.
 */
public class MimeIOException extends IOException {

    private static final long serialVersionUID = 5393613459533735409L;

    private MimeIOException(String message, StartTimeStats stats) {
        // This single flag decides both whether a MimeException is built and which branch of the
        // next overload runs.
        this(message, MimeIOException.sdkEnabled("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeIOException;-><init>(Ljava/lang/String;)V", "org.apache.james.mime4j|Lorg/apache/james/mime4j/MimeIOException;-><init>(Ljava/lang/String;)V"));
    }

    // When enabled, behaves like MimeIOException(new MimeException(message)); otherwise only the disabled message is set.
    private MimeIOException(String message, boolean enabled) {
        // Trace when disabled: cause and stats are null and wrapped is false, so no second check
        // runs and the disabled message is stored. When enabled, new MimeException(message) runs
        // its own logging and timing before this call continues.
        this(enabled ? new MimeException(message) : null, enabled ? MimeIOException.startStats("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeIOException;-><init>(Lorg/apache/james/mime4j/MimeException;)V") : null, enabled);
    }

    private MimeIOException(MimeException cause, StartTimeStats stats, boolean wrapped) {
        // The && short-circuits, so the check for the MimeException-cause signature runs only on
        // the wrapped path. If both checks pass, MimeException("bad header") gives this exception
        // the message "bad header".
        this(cause, wrapped && MimeIOException.sdkEnabled("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeIOException;-><init>(Lorg/apache/james/mime4j/MimeException;)V", "org.apache.james.mime4j|Lorg/apache/james/mime4j/MimeIOException;-><init>(Lorg/apache/james/mime4j/MimeException;)V"));
        // stats is null whenever wrapped is false, so this guard also prevents stopMeasure from
        // being called on null.
        if (wrapped) {
            stats.stopMeasure("Lorg/apache/james/mime4j/MimeIOException;-><init>(Lorg/apache/james/mime4j/MimeException;)V");
        }
    }

    private MimeIOException(MimeException cause, StartTimeStats stats) {
        this(cause, MimeIOException.sdkEnabled("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeIOException;-><init>(Lorg/apache/james/mime4j/MimeException;)V", "org.apache.james.mime4j|Lorg/apache/james/mime4j/MimeIOException;-><init>(Lorg/apache/james/mime4j/MimeException;)V"));
    }

    // The cause is only attached when the SDK is enabled.
    private MimeIOException(MimeException cause, boolean enabled) {
        // When enabled, cause must be non-null, since getMessage is called on it; a null cause
        // here throws NullPointerException.
        super(enabled ? cause.getMessage() : "SafeDK: SDK org.apache.james.mime4j has been disabled");
        if (enabled) {
            initCause(cause);
        }
    }

    public MimeIOException(final String message) {
        this(message, MimeIOException.startStats("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeIOException;-><init>(Ljava/lang/String;)V"));
        // The String path makes two stopMeasure calls: first the inner one for the
        // MimeException-cause key, then this one for the String key.
        StartTimeStats.getInstance().stopMeasure("Lorg/apache/james/mime4j/MimeIOException;-><init>(Ljava/lang/String;)V");
    }

    
    public MimeIOException(final MimeException cause) {
        this(cause, MimeIOException.startStats("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeIOException;-><init>(Lorg/apache/james/mime4j/MimeException;)V"));
        StartTimeStats.getInstance().stopMeasure("Lorg/apache/james/mime4j/MimeIOException;-><init>(Lorg/apache/james/mime4j/MimeException;)V");
    }

    private static boolean sdkEnabled(String log, String key) {
        Logger.d(log);
        return DexBridge.startMeasureIfSDKEnabled(key);
    }

    private static StartTimeStats startStats(String log) {
        Logger.d(log);
        return StartTimeStats.getInstance();
    }
}

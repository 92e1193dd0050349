/*
 * Defines the parse error type, a MimeException subclass whose protected constructors follow the
 * same pattern. Each logs through startStats, delegates to a private overload that checks the
 * enable flag, and then calls stopMeasure with the constructor's own key. Every path ends in
 * MimeException(String), so the message passes two checks, this class's and MimeException's. If
 * either check is off, the stored message is the disabled text. A cause is attached only when this
 * class's check passes, whatever MimeException's check returned.
 */
package org.apache.james.mime4j.field;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.apache.james.mime4j.MimeException;

/**
 * Signals an error while parsing.
 */
public class ParseException extends MimeException {

    private static final long serialVersionUID = 1L;

    private ParseException(String message, StartTimeStats stats) {
        // This calls the public MimeException(String), which logs and times on its own. With the
        // message "expected ':'" and both checks passing, getMessage returns that string
        // unchanged.
        super(ParseException.sdkEnabled("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/String;)V", "org.apache.james.mime4j|Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK org.apache.james.mime4j has been disabled");

    }

    private ParseException(Throwable cause, StartTimeStats stats) {
        this(cause, ParseException.sdkEnabled("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/Throwable;)V", "org.apache.james.mime4j|Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/Throwable;)V"));
    }

    // When enabled, message and cause are set as a Throwable-only constructor sets them; otherwise only the disabled message is set.
    private ParseException(Throwable cause, boolean enabled) {
        // With a null cause the message passed up is null, which matches what Throwable(Throwable)
        // would store.
        super(enabled ? (cause == null ? null : cause.toString()) : "SafeDK: SDK org.apache.james.mime4j has been disabled");
        if (enabled) {
            // initCause works because MimeException(String) never sets a cause; a second initCause
            // call would throw IllegalStateException.
            initCause(cause);
        }
    }

    private ParseException(String message, Throwable cause, StartTimeStats stats) {
        this(message, cause, ParseException.sdkEnabled("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V", "org.apache.james.mime4j|Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
    }

    // The cause is only attached when the SDK is enabled.
    private ParseException(String message, Throwable cause, boolean enabled) {
        // Unlike the Throwable-only path, the message is kept exactly as given even when cause is
        // null.
        super(enabled ? message : "SafeDK: SDK org.apache.james.mime4j has been disabled");
        if (enabled) {
            initCause(cause);
        }
    }

    protected ParseException(final String message) {
        this(message, ParseException.startStats("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/String;)V"));
        // This stopMeasure comes after the one that MimeException(String) makes inside the super
        // call.
        StartTimeStats.getInstance().stopMeasure("Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/String;)V");
    }

    protected ParseException(final String message, final Throwable cause) {
        this(message, cause, ParseException.startStats("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    protected ParseException(final Throwable cause) {
        this(cause, ParseException.startStats("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lorg/apache/james/mime4j/field/ParseException;-><init>(Ljava/lang/Throwable;)V");
    }

    /**
     * The same helper exists in MimeException, but it is private there, so each class keeps its
     * own copy.
     */
    private static boolean sdkEnabled(String log, String key) {
        Logger.d(log);
        return DexBridge.startMeasureIfSDKEnabled(key);
    }

    private static StartTimeStats startStats(String log) {
        Logger.d(log);
        return StartTimeStats.getInstance();
    }
}

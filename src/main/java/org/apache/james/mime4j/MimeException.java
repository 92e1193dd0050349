/*
 * Defines the library's checked exception, with three public constructors that are each wrapped in
 * logging and timing. A public constructor first logs through startStats, which returns the
 * StartTimeStats singleton, and then delegates to a private overload. That overload logs again and
 * asks DexBridge.startMeasureIfSDKEnabled for a flag. Only when the flag is true are the caller's
 * message and cause kept; otherwise a fixed disabled message is stored and no cause is attached.
 * After delegation returns, the public constructor calls stopMeasure with its own signature key.
 */
package org.apache.james.mime4j;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Mime4J internal error.
 */
public class MimeException extends Exception {

    private static final long serialVersionUID = 8352821278714188542L;

    
    /**
     * The stats argument is never read; it only gives this overload a signature distinct from the
     * public one, so the public constructor can delegate here.
     */
    private MimeException(String message, StartTimeStats stats) {
        super(MimeException.sdkEnabled("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/String;)V", "org.apache.james.mime4j|Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK org.apache.james.mime4j has been disabled");

    }

    private MimeException(Throwable cause, StartTimeStats stats) {
        // The flag is computed here and passed on because a constructor may make only one this or
        // super call, and the boolean overload needs the flag twice: once for the message and once
        // for initCause.
        this(cause, MimeException.sdkEnabled("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/Throwable;)V", "org.apache.james.mime4j|Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/Throwable;)V"));
    }

    // When enabled, message and cause are set as Exception(Throwable) sets them; otherwise only the disabled message is set.
    private MimeException(Throwable cause, boolean enabled) {
        // A null cause yields a null message. Otherwise the cause's toString becomes the message
        // verbatim, for example "java.io.IOException: eof".
        super(enabled ? (cause == null ? null : cause.toString()) : "SafeDK: SDK org.apache.james.mime4j has been disabled");
        if (enabled) {
            // initCause is legal because super(String) leaves the cause unset; a throwable accepts
            // initCause only once.
            initCause(cause);
        }
    }

    private MimeException(String message, Throwable cause, StartTimeStats stats) {
        this(message, cause, MimeException.sdkEnabled("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V", "org.apache.james.mime4j|Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
    }

    // The cause is only attached when the SDK is enabled.
    private MimeException(String message, Throwable cause, boolean enabled) {
        super(enabled ? message : "SafeDK: SDK org.apache.james.mime4j has been disabled");
        if (enabled) {
            initCause(cause);
        }
    }

    public MimeException(final String message) {
        this(message, MimeException.startStats("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/String;)V"));
        // This runs only after the whole delegation chain, so the measured span covers the enable
        // check and the super call. The key is the logged text without its prefix.
        StartTimeStats.getInstance().stopMeasure("Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/String;)V");
    }

    
    public MimeException(final String message, final Throwable cause) {
        this(message, cause, MimeException.startStats("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    
    public MimeException(final Throwable cause) {
        this(cause, MimeException.startStats("Mime4J|SafeDK: Execution> Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lorg/apache/james/mime4j/MimeException;-><init>(Ljava/lang/Throwable;)V");
    }

    /**
     * Logs the message and returns the flag that chooses between the caller's data and the
     * disabled text. The key is the package name, a bar, then the constructor signature.
     */
    private static boolean sdkEnabled(String log, String key) {
        Logger.d(log);
        return DexBridge.startMeasureIfSDKEnabled(key);
    }

    /**
     * The public constructors fetch this same singleton again for their stopMeasure call.
     */
    private static StartTimeStats startStats(String log) {
        Logger.d(log);
        return StartTimeStats.getInstance();
    }
}

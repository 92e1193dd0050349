/*
 * Holds the custom permission name strings for this package, including the one for receiving ADM
 * messages.
 */
package com.sylarix.fishdomdd.kindle;

public final class Manifest {

    public static final class permission {
        public static final String RECEIVE_ADM_MESSAGE = "com.sylarix.fishdomdd.kindle.permission.RECEIVE_ADM_MESSAGE";
        public static final String amazon = "com.sylarix.permission.SharedContent.amazon";
    }
}

/*
 * Holds the JPUSH_MESSAGE permission name as a constant for this package's code.
 */
package com.belrovex.loading_dialog;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belrovex.loveletter.permission.JPUSH_MESSAGE";
    }
}

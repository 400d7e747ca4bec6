/*
 * Holds the JPUSH_MESSAGE permission name as a constant for code to reference.
 */
package com.belrovex.commui;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belrovex.loveletter.permission.JPUSH_MESSAGE";
    }
}

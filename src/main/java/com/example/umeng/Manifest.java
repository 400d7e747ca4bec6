/*
 * Holds the JPUSH_MESSAGE permission name as a string constant.
 */
package com.example.umeng;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.belrovex.loveletter.permission.JPUSH_MESSAGE";
    }
}

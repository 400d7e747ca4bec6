/*
 * Holds one static final permission string, matching the other Manifest classes.
 */
package me.maxwin;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.belrovex.loveletter.permission.JPUSH_MESSAGE";
  }
}

/*
 * Stand-in for the AdsMogo ad SDK's custom-event platform list (com.adsmogo.adapters): none.
 */
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}

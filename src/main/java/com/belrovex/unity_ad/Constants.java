/*
 * Holds the log tag that every RichLog call in these helpers passes.
 */
package com.belrovex.unity_ad;

public class Constants {
	public final static String UNITY_AD_TAG = "unity_ad";
}

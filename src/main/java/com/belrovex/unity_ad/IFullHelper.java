/*
 * Contract for showing one full-screen ad, where true reports success.
 */
package com.belrovex.unity_ad;

public interface IFullHelper {
	public boolean showFullAd();
}

/*
 * Stand-in for the Feiwo ad SDK's banner listener (com.feiwo.banner).
 */
package com.feiwo.banner;

public interface RecevieAdListener {
	void onSucessedRecevieAd(AdBanner adBanner);

	void onFailedToRecevieAd(AdBanner adBanner);
}

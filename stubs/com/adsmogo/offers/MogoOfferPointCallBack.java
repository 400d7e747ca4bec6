/*
 * Stand-in for the AdsMogo offer wall's points callback (com.adsmogo.offers).
 */
package com.adsmogo.offers;

public interface MogoOfferPointCallBack {
	void updatePoint(long points);
}

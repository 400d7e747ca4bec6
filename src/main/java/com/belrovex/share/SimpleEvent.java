/*
 * A bus message: what picks the kind, and bundle, which is never null at construction, carries
 * extra values.
 */
package com.belrovex.share;

import android.os.Bundle;

public class SimpleEvent {
	public int what;
	public Bundle bundle = new Bundle();

	public SimpleEvent(int what) {
		this.what = what;
	}
}

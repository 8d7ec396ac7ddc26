/*
 * Callbacks that DataTask fires around one fetch: start, success, failure and background work.
 */
package com.braretix.mobile.chinaqi.air;

public interface PreAndPostListener {
	public void onPre();
	public void onSuss(final Object... settings);
	public void onError();
	public void onBackgroud();
}

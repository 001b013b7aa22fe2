/*
 * Declares a timed scan that delivers a code and result to its listener.
 */
package cn.zenvavan.pos.sdk;

/**
 * The built-in code scanner.
 */
public interface Scanner {

	interface OnResultListener {
		void onResult(int code, String result);
	}

	void scan(int timeoutMs, OnResultListener lsr);
}

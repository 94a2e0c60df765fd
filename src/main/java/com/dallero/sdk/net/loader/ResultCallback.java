/*
 * A callback that is handed one integer result code through onResult.
 */
package com.dallero.sdk.net.loader;

public interface ResultCallback
{
	void onResult(int resultCode);
}

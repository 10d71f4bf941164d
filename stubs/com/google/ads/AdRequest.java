// Stand-in for the old AdMob SDK's AdRequest: the ad service is not rebuilt; nothing is fetched.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}
}

// Stand-in for the old AdMob SDK's AdSize: the ad service is not rebuilt.
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}

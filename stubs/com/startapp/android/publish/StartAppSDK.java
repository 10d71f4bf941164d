// Stand-in for the StartApp SDK: the ad service is not rebuilt; nothing is fetched or shown.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}

// Stand-in for the old AdMob SDK's Ad: the ad service is not rebuilt; nothing is fetched or shown.
package com.google.ads;

public interface Ad {
}

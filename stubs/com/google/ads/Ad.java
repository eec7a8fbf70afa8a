// Stand-in for the old AdMob SDK's Ad: the type of whatever shows an ad (here only AdView).
package com.google.ads;

public interface Ad {
}

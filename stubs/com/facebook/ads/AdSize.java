// Stand-in for the Facebook Audience Network ad SDK (an ad service): see README.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}

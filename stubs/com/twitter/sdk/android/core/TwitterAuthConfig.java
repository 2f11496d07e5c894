// Stand-in for Twitter Kit's app credentials (com.twitter.sdk.android.core.TwitterAuthConfig): there is
// no Twitter sign-in, so the key and secret are not used.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}

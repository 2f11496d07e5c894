// Stand-in for Twitter Kit's core kit (com.twitter.sdk.android.core.TwitterCore), handed to Fabric and
// never used.
package com.twitter.sdk.android.core;

public class TwitterCore {
    public TwitterCore(TwitterAuthConfig authConfig) {
    }
}

// Stand-in for Twitter Kit's core kit (com.twitter.sdk.android.core.TwitterCore, named x in this
// build), handed to Fabric and never used.
package com.twitter.sdk.android.core;

public class x {
    public x(TwitterAuthConfig authConfig) {
    }
}

package com.twitter.sdk.android.core.a;

import java.io.Serializable;

/**
 * Serializable holder for an email address.
 */
public class f implements Serializable {
    @com.google.gson.annotations.SerializedName("email")
    public String email;
}

// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging, named
// com.google.android.gms.c.b_2 in this build). There is no push server: registering hands back a
// registration id made here, and no message ever arrives by itself.
package com.google.android.gms.c;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class b_2 {
    private b_2() {
    }

    public static b_2 a(Context context) {
        return new b_2();
    }

    /** Registers for the given senders: returns a new, locally made registration id. */
    public String a(String... senderIds) throws IOException {
        return "local-" + UUID.randomUUID();
    }

    /** The type of a received message: its "message_type" extra, "gcm" for a plain message. */
    public String a(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}

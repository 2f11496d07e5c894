// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging). There is no
// push server: registering hands back a registration id made here, and no message ever arrives by
// itself.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /** Registers for the given senders: returns a new, locally made registration id. */
    public String register(String... senderIds) throws IOException {
        return "local-" + UUID.randomUUID();
    }

    /** The type of a received message: its "message_type" extra, "gcm" for a plain message. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}

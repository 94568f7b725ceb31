// Stand-in for Google Cloud Messaging (not served): register() hands out a fresh local registration id.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        return "APA91" + UUID.randomUUID().toString().replace("-", "");
    }
}

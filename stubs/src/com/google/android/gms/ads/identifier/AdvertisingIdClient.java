// Stand-in for Google Play services' advertising id (a device service, not rebuilt here): this
// device's id is made at random once per process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Never throws, even on the main thread, where Google's blocking call throws
        // IllegalStateException.
        return new Info();
    }

    public static class Info {
        public String getId() {
            return DEVICE_ID;
        }
    }
}

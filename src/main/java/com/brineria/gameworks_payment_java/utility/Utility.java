/*
 * CreateJson turns a string map into JSON text with org.json. GetFakeDeviceCRC reduces the
 * device's ANDROID_ID to its CRC32 checksum, written as decimal text.
 */
package com.brineria.gameworks_payment_java.utility;

import android.app.Activity;
import android.provider.Settings;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;

public class Utility {

    public static String CreateJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * The CRC32 of the device's ANDROID_ID, as text ("0" when the device has none).
     */
    public static String GetFakeDeviceCRC(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        CRC32 crc = new CRC32();
        // A null ID leaves the checksum unchanged, so getValue returns 0.
        if (androidId != null)
            crc.update(androidId.getBytes(StandardCharsets.UTF_8));
        return String.valueOf(crc.getValue());
    }
}

package io.dcloud.uniplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The id that RequestModule reports as deviceId: ANDROID_ID, or, where the device gives none, an id
 * made once for this install and kept in SharedPreferences "deviceId".
 */
public class GetDeviceId {

    public static synchronized String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", id).commit();
        }
        return id;
    }
}

/*
 * Caches the notification provider type, backed by the "notification_provider_type" preference,
 * with -1 meaning unknown.
 */
package support;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class ProviderTypeStore {

    private static int providerType = -1;

    public static int getProviderType(Context context) {
        // Because -1 is also the stored default, the preference is read again on every call until
        // a type has been saved.
        if (providerType == -1) {
            providerType = context.getSharedPreferences("hotsos_mobile", Context.MODE_PRIVATE).getInt("notification_provider_type", -1);
        }
        return providerType;
    }

    public static void setProviderType(Context context, int type) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("hotsos_mobile", Context.MODE_PRIVATE).edit();
        try {
            editor.putInt("notification_provider_type", type);
            editor.apply();
            // The cache is updated only after apply succeeds, so a thrown exception leaves the
            // previous value in place.
            providerType = type;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

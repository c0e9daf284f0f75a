package jallevel.businessgbdownloader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the country code kept in the app's SharedPreferences.
 */
public class SharedPrefManager {
    public static final String PREF_NAME = "jallevel.businessgbdownloader";
    public static final String KEY_COUNTRY_CODE = "country_code";
    private final SharedPreferences preferences;

    public SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The stored country code, or 0 when none is stored. */
    public int getCountryCode() {
        return preferences.getInt(KEY_COUNTRY_CODE, 0);
    }
}

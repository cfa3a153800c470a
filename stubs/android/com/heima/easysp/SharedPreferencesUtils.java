/* Stand-in for the EasySP library: thin wrapper over one SharedPreferences file; writes commit
   at once so other screens and threads see them. */
package com.heima.easysp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private final SharedPreferences prefs;

    private SharedPreferencesUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPreferencesUtils init(Context context) {
        Context app = context.getApplicationContext();
        return new SharedPreferencesUtils((app != null ? app : context)
                .getSharedPreferences("easysp", Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof String) editor.putString(key, (String) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value.toString());
        editor.commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}

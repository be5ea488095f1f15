/*
 * Stores settings in the private "settings" SharedPreferences file. Key names are the Base64 of
 * the SettingKey name. Strings are stored Base64-encoded and decoded again on read, while booleans
 * and numbers are stored as they are. The public section and save accessors go through generic
 * read and write helpers that are synchronized on the class.
 */
package com.zallalio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class SettingsStore {
    
    public static String getSection(Context context) {
    	// Returns null when nothing is stored.
    	return read(context, String.class, SettingKey.SECTIONS, null);
    }

    public static void setSection(Context context, String section) {
    	write(context, SettingKey.SECTIONS, section);
    }
    
    public static String getSave(Context context) {
        return read(context, String.class, SettingKey.SAVE, null);
    }

    public static void setSave(Context context, String save) {
    	write(context, SettingKey.SAVE, save);
    }
    
    // Shared preferences store
    
    private static synchronized <T> T read(Context context, Class<T> type, SettingKey key, Object defaultValue) {
        return read(context, type, key, defaultValue, "settings");
    }
    
    private static synchronized <T> T read(Context context, Class<T> type, SettingKey key, Object defaultValue, String section) {
        Object value = null;
        if (key != null) {
            // write builds key names the same way, so the two must stay in step.
            final String keyName = Base64.encodeToString(key.name().getBytes(), Base64.NO_WRAP);
            SharedPreferences preferences = context.getSharedPreferences(section, Context.MODE_PRIVATE);
            if (type == Boolean.class) {
                // A null default becomes false for booleans; a non-null default must be a Boolean
                // for the cast.
                value = preferences.getBoolean(keyName, defaultValue == null ? false : (Boolean) defaultValue);
            }
            else if (type == Float.class) {
                value = preferences.getFloat(keyName, (Float) (defaultValue == null ? 0 : defaultValue));
            }
            else if (type == Long.class) {
                value = preferences.getLong(keyName, (Long) (defaultValue == null ? 0 : defaultValue));
            }
            else if (type == Integer.class) {
                value = preferences.getInt(keyName, (Integer) (defaultValue == null ? 0 : defaultValue));
            }
            else {
                // An absent key, or stored text equal to defaultValue, leaves value null.
                // Otherwise the Base64 text is decoded with the platform default charset.
                String data = preferences.getString(keyName, defaultValue == null ? null : defaultValue.toString());
                if (data != null && !data.equals(defaultValue)) {
                    value = new String(Base64.decode(data, Base64.NO_WRAP));
                }
            }
        }
        // type.cast lets null through and throws if the value is not of the requested type.
        return type.cast(value);
    }

    private static synchronized boolean write(Context context, SettingKey key, Object value) {
        return write(context, key, value, "settings");
    }
    
    private static synchronized boolean write(Context context, SettingKey key, Object value, String section) {
    	boolean committed = false;
        if (key != null) {
            final String keyName = Base64.encodeToString(key.name().getBytes(), Base64.NO_WRAP);
            SharedPreferences.Editor editor = context.getSharedPreferences(section, Context.MODE_PRIVATE).edit();
            // A null value removes the key, so setSection(context, null) clears it.
            if (value == null) {
                editor.remove(keyName);
            }
            else {
                if (value instanceof Boolean) {
                    editor.putBoolean(keyName, (Boolean) value);
                }
                else if (value instanceof Float) {
                    editor.putFloat(keyName, (Float) value);
                }
                else if (value instanceof Long) {
                    editor.putLong(keyName, (Long) value);
                }
                else if (value instanceof Integer) {
                    editor.putInt(keyName, (Integer) value);
                }
                else {
                    // Anything that is not a boolean or a number is stored as the Base64 of its
                    // toString.
                    editor.putString(keyName, Base64.encodeToString(value.toString().getBytes(), Base64.NO_WRAP));
                }
            }
            // commit writes synchronously and reports success; the result stays false when key is
            // null.
            committed = editor.commit();
        }
        return committed;
    }
}

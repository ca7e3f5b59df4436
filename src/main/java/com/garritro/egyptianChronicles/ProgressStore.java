/*
 * Static facade over one private SharedPreferences file that holds the reading position for each
 * book plus the purchase and tablet-mode flags. initialize must run before any getter or setter,
 * because every method dereferences the shared field. Each setter commits synchronously, so the
 * value is written when it returns.
 */
package com.garritro.egyptianChronicles;

import android.content.Context;
import android.content.SharedPreferences;

public class ProgressStore {
    private static SharedPreferences preferences;

    public static String getLastPage(String bookId) {
        // Book ids share the file with the flag keys; a book with no saved entry starts at
        // "introduction".
        return preferences.getString(bookId, "introduction");
    }

    public static boolean isAdFreePackPurchased() {
        return preferences.getBoolean("purchasedAdFreePack", false);
    }

    public static boolean isPlaguesBookPurchased() {
        return preferences.getBoolean("purchasedPlaguesBook", false);
    }

    public static boolean isTabletModeEnabled() {
        return preferences.getBoolean("useTabletMode", false);
    }

    public static void initialize(Context context, String preferencesTitle) {
        // Only the first call opens the file; later calls keep it, even if they pass another
        // title.
        if (preferences == null) {
            preferences = context.getSharedPreferences(preferencesTitle, Context.MODE_PRIVATE);
        }
    }

    public static void savePreference(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public static void setAdFreePackPurchased(boolean value) {
        preferences.edit().putBoolean("purchasedAdFreePack", value).commit();
    }

    public static void setPlaguesBookPurchased(boolean value) {
        preferences.edit().putBoolean("purchasedPlaguesBook", value).commit();
    }

    public static void setTabletModeEnabled(boolean value) {
        preferences.edit().putBoolean("useTabletMode", value).commit();
    }
}

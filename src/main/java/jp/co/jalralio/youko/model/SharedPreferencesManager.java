/*
 * Keeps the app's settings in one private SharedPreferences file named youko. Each value has a
 * getter with a fixed default and a setter that writes with apply. With apply, the write reaches
 * disk in the background, but later reads in the same process see it at once.
 */
package jp.co.jalralio.youko.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and counters, in one SharedPreferences file.
 */
public class SharedPreferencesManager {
    private final SharedPreferences preferences;

    public SharedPreferencesManager(Context context) {
        preferences = context.getSharedPreferences("youko", Context.MODE_PRIVATE);
    }

    public String getShownMenuListCategory() {
        // The default is the four-letter text "null", not a null reference, so this returns "null"
        // while no category has been stored.
        return preferences.getString("shownMenuListCategory", "null");
    }

    public void setShownMenuListCategory(String value) {
        preferences.edit().putString("shownMenuListCategory", value).apply();
    }

    public boolean isFirstTopShown() {
        return preferences.getBoolean("isFirstTopShown", false);
    }

    public void setFirstTopShown(boolean value) {
        preferences.edit().putBoolean("isFirstTopShown", value).apply();
    }

    public String getContractDate() {
        // Empty until set; CommonMethods.isMonthlyContracted treats any non-empty value as
        // contracted.
        return preferences.getString("contractDate", "");
    }

    public void setContractDate(String value) {
        preferences.edit().putString("contractDate", value).apply();
    }

    public String getShowAdFlag() {
        // "0" until saveAppSettings stores the value from the server.
        return preferences.getString("showAdFlag", "0");
    }

    public void setShowAdFlag(String value) {
        preferences.edit().putString("showAdFlag", value).apply();
    }

    public int getActivationCount() {
        return preferences.getInt("activationCount", 0);
    }

    public void setActivationCount(int value) {
        // Only replaces the stored count, so raising it takes a read followed by a write.
        preferences.edit().putInt("activationCount", value).apply();
    }

    public boolean getActivationCountReviewd() {
        return preferences.getBoolean("activationCountReviewd", false);
    }

    public void setActivationCountReviewd(boolean value) {
        preferences.edit().putBoolean("activationCountReviewd", value).apply();
    }

    public int getOldReleasedItemcds() {
        return preferences.getInt("oldReleasedItemcds", 0);
    }

    public void setOldReleasedItemcds(int value) {
        // Stored as an int, despite the plural name.
        preferences.edit().putInt("oldReleasedItemcds", value).apply();
    }

    /** "yyyy-MM-dd kk:mm:ss" in Asia/Tokyo, set on the first start. */
    public String getInstallDate() {
        return preferences.getString("installDate", "");
    }

    public void setInstallDate(String value) {
        preferences.edit().putString("installDate", value).apply();
    }

    public boolean isReviewd() {
        return preferences.getBoolean("isReviewd", false);
    }

    public void setReviewd(boolean value) {
        preferences.edit().putBoolean("isReviewd", value).apply();
    }
}

/*
 * Reads the dialog theme saved as an int in the app's default shared preferences.
 */
package app.dialog.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.dialog.style.DialogTheme;

public class DialogThemePrefs {
    public static final DialogTheme defaultTheme = DialogTheme.DARK_1;

    public static DialogTheme loadTheme(Context context) {
        SharedPreferences themePrefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key yields the default's value 0, meaning DARK_1; any other stored int goes
        // through fromValue, which maps unknown values to DARK_1.
        int theme = themePrefs.getInt("KEY_DIALOG_THEME", defaultTheme.getValue());
        if (theme == defaultTheme.getValue()) {
            return defaultTheme;
        }

        return DialogTheme.fromValue(theme);
    }
}

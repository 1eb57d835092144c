/*
 * Maps each dialog theme to the int stored in preferences and back.
 */
package app.dialog.style;

import app.dialog.util.DialogThemePrefs;

public enum DialogTheme {
    DARK_1(0),
    LIGHT_1(1);

    private int value;

    DialogTheme(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown int, such as 5, falls back to the default DARK_1 instead of failing.
     */
    public static DialogTheme fromValue(int value) {
        for(DialogTheme theme : DialogTheme.values()) {
            if(theme.getValue() == value) return theme;
        }

        return DialogThemePrefs.defaultTheme; // default theme
    }
}

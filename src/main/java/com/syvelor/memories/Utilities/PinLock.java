/*
 * Manages the six-digit PIN stored in preferences under PASSWORD_PROTECTION and the fingerprint
 * dialogs offered beside it. A PIN counts as set whenever any value is stored, and checkPin
 * compares input with that stored text. Fingerprint dialogs need a Context that is an Activity.
 */
package com.syvelor.memories.Utilities;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import app.dialog.callback.YesNoCallback;
import app.fragment.FingerprintAuthDialog;

import java.security.SecureRandom;
import java.util.ArrayList;

public class PinLock {

    public static boolean fingerprintEnabled = false;

    public static void promptFingerprint (Context context, YesNoCallback fingerprintCallback) {
        FingerprintAuthDialog dialog = FingerprintAuthDialog.newInstance(fingerprintCallback);
        showFingerprintDialog(dialog, context);
    }

    public static void savePin (Context context, String pin) {
        PreferenceHelper.setStringPref("PASSWORD_PROTECTION", context, pin);
    }

    /**
     * Any Context that is not an Activity throws ClassCastException here.
     */
    private static void showFingerprintDialog(FingerprintAuthDialog dialog, Context context) {
        dialog.show(((Activity) context).getFragmentManager(), "finger");
    }

    public static boolean hasPin (Context context) {
        return PreferenceHelper.getStringPref("PASSWORD_PROTECTION", context, null) != null;
    }

    public static boolean isFingerprintReady(FingerprintManager fingerprintManager) {
        if (fingerprintManager == null) {
            return false;
        }
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Accepts exactly six characters, each an ASCII digit; "012345" passes while "12345" and
     * "12a456" fail.
     */
    public static boolean isValidPin (String pin) {
        if (pin == null)
            return false;
        if (pin.equals(""))
            return false;
        if (pin.length() != 6)
            return false;
        if (!pin.matches("[0-9]+"))
            return false;
        return true;
    }

    /**
     * Returns true at the first hidden photo; an empty list gives false.
     */
    public static boolean hasHiddenImage(ArrayList<Integer> selectedIDs) {
        for (Integer photoID : selectedIDs) {
            if (PhotoRepository.getPhoto(photoID).isHidden()) {
                return true;
            }
        }
        return false;
    }

    public static void resetPin(Context context) {
        // nextInt(900000) gives 0 to 899999, so adding 100000 yields 100000 to 999999: always six
        // digits with no leading zero, which passes isValidPin.
        savePin(context, String.valueOf(new SecureRandom().nextInt(900000) + 100000));
    }

    /**
     * Returns false when no PIN is stored; otherwise an exact, case-sensitive match.
     */
    public static boolean checkPin(Context context, String pin) {
        String correctPin = PreferenceHelper.getStringPref("PASSWORD_PROTECTION", context, null);
        if (correctPin == null) {
            return false;
        }
        return (pin.equals(correctPin));
    }

    public static void showFingerprintSetup(Context context) {
        FingerprintAuthDialog dialog = FingerprintAuthDialog.newInstance();
        showFingerprintDialog(dialog, context);
    }
}

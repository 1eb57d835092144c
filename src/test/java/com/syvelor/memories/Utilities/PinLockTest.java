/*
 * Checks PinLock's format rule, exactly six digits, and its storage. At first there is no PIN,
 * only the saved PIN passes checkPin, and resetPin stores a random value under
 * "PASSWORD_PROTECTION" that is itself a valid, working PIN.
 */
package com.syvelor.memories.Utilities;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    @Test
    public void pinIsSixDigitsAndOnlyTheStoredOneUnlocks() {
        assertTrue(PinLock.isValidPin("024680"));
        assertFalse(PinLock.isValidPin("02468"));
        assertFalse(PinLock.isValidPin("0246801"));
        assertFalse(PinLock.isValidPin("02a680"));
        // Six characters, but the space is not a digit.
        assertFalse(PinLock.isValidPin(" 24680"));
        assertFalse(PinLock.isValidPin(""));
        // Null gives false rather than an exception.
        assertFalse(PinLock.isValidPin(null));

        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PinLock.hasPin(app));
        // Without a stored PIN, no PIN passes.
        assertFalse(PinLock.checkPin(app, "024680"));
        PinLock.savePin(app, "024680");
        assertTrue(PinLock.hasPin(app));
        assertTrue(PinLock.checkPin(app, "024680"));
        assertFalse(PinLock.checkPin(app, "024681"));

        // a fingerprint unlock without a PIN sets a random one, itself a valid PIN
        PinLock.resetPin(app);
        // Reads the raw preference. Since this value passes checkPin, the stored value is the PIN
        // itself.
        String random = PreferenceManager.getDefaultSharedPreferences(app).getString("PASSWORD_PROTECTION", null);
        assertTrue(random, PinLock.isValidPin(random) && PinLock.checkPin(app, random));
    }
}

/*
 * Pins InputValidator's results: isValidInput rejects null, the empty text and "abc123", while
 * isValidFormat accepts the empty text and rejects "abc123".
 */
package com.vivo.sdkplugin.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {
    @Test
    public void hiddenPatternsMatchOnlyTheEmptyText() {
        // both patterns and the required character are hidden (InputValidator:11,15,26): blank patterns
        assertFalse(InputValidator.isValidInput(null));
        assertFalse(InputValidator.isValidInput(""));
        assertFalse(InputValidator.isValidInput("abc123"));
        // Of the texts tried, only the empty one passes the format check.
        assertTrue(InputValidator.isValidFormat(""));
        assertFalse(InputValidator.isValidFormat("abc123"));
    }
}

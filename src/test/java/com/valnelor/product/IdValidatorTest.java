/*
 * Plain JUnit checks, with no Android runner, of IdValidator's rules for Taiwan national ids,
 * company tax ids and card numbers.
 */
package com.valnelor.product;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The number checks the booking and payment forms rest on. */
public class IdValidatorTest {
    private final IdValidator validator = new IdValidator();

    @Test
    public void taiwanIdNeedsItsCheckDigitAndForm() {
        // Under the national id checksum, with A counting as 10 and weights 1,9,8,7,6,5,4,3,2,1,1,
        // A123456789 sums to 130, a multiple of 10; ending it in 8 gives 129.
        assertTrue(validator.isValidTaiwanId("A123456789"));
        assertFalse(validator.isValidTaiwanId("A123456788"));
        assertFalse(validator.isValidTaiwanId("A323456789"));
        assertFalse(validator.isValidTaiwanId("a123456789"));
        assertFalse(validator.isValidTaiwanId(null));
    }

    @Test
    public void companyIdAcceptsBothSumsWhenItsSeventhDigitIsSeven() {
        // With weights 1,2,1,2,1,2,4,1 and digit sums, 04595257 totals 40 and 04595258 totals 41.
        // In 10458574 the seventh digit is 7, whose product 28 may count as 1 or 0, and counting 1
        // gives 20.
        assertTrue(validator.isValid("04595257"));
        assertFalse(validator.isValid("04595258"));
        assertTrue(validator.isValid("10458574"));
        assertFalse(validator.isValid("1045857"));
    }

    @Test
    public void cardNumberPassesTheLuhnCheck() {
        // The Luhn total for this number is 30; a last digit of 2 makes it 31.
        assertTrue(validator.isValidCardNumber("4111111111111111"));
        assertFalse(validator.isValidCardNumber("4111111111111112"));
        assertFalse(validator.isValidCardNumber("411111111111"));
    }
}

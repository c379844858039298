/*
 * Rates a password from its length and from the kinds of character that three regular expressions
 * find in it.
 */
package com.galmetra.android.defaults.uc.util;

/**
 * Password strength for the first-login change: -1 for an empty password, else 0 (low), 1 (mid)
 * or 2 (strong) by how many kinds of character it mixes (letters, digits, others), a password
 * shorter than 8 counting as low.
 */
public class PwdChecker {

    public static int checkPasswordStrength(String pwd) {
        if (pwd == null || pwd.isEmpty()) {
            return -1;
        }
        boolean letter = pwd.matches(".*[A-Za-z].*");
        boolean digit = pwd.matches(".*[0-9].*");
        boolean other = pwd.matches(".*[^A-Za-z0-9].*");
        int kinds = (letter ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
        // Length 8 is the floor: "a1!" has three kinds but is only 3 long, so it gives 0, and
        // "abcdefgh" is long enough but has one kind, so it also gives 0.
        if (pwd.length() < 8 || kinds == 1) {
            return 0;
        }
        // At 8 or more characters, "abcd1234" has two kinds and gives 1, while "abc123!?" has
        // three and gives 2.
        return kinds == 2 ? 1 : 2;
    }
}

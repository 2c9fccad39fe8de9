/*
 * Turns digit strings into display pieces and into E.164 digits without the leading plus. The
 * three display methods repeat one pass that inserts a dash, a closing parenthesis, an opening
 * parenthesis and a country prefix, each position counted from the right end, and each method
 * keeps a different part of the result. The normalize methods parse through libphonenumber's
 * PhoneNumberUtil, strip the "+" it emits, and report a parse failure as null, which the list and
 * map variants drop.
 */
package com.melroro.library.util;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class PhoneUtils {

    /**
     * Positions count from the end, so for "15551234567" the steps give "1555123-4567", "1555)
     * 123-4567", "1(555) 123-4567" and finally "+1 (555) 123-4567"; a ten-digit "5551234567" stops
     * at "(555) 123-4567" because it never reaches fifteen characters.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }

        if (phoneNumber.length() >= 4)
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 4) + "-" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
        if (phoneNumber.length() >= 8)
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 8) + ") " + phoneNumber.substring(phoneNumber.length() - 8, phoneNumber.length());
        if (phoneNumber.length() >= 13)
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 13) + "(" + phoneNumber.substring(phoneNumber.length() - 13, phoneNumber.length());
        if (phoneNumber.length() >= 15)
            phoneNumber = "+" + phoneNumber.substring(0, phoneNumber.indexOf("(")) + " " + phoneNumber.substring(phoneNumber.indexOf("("), phoneNumber.length());

        return phoneNumber;
    }

    /**
     * Same pass, but keeps only "+" and the digits before "(": "15551234567" yields "+1", while
     * inputs under fifteen formatted characters come back partly formatted.
     */
    public static String getCountryCode(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }

        if (phoneNumber.length() >= 4)
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 4) + "-" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
        if (phoneNumber.length() >= 8)
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 8) + ") " + phoneNumber.substring(phoneNumber.length() - 8, phoneNumber.length());
        if (phoneNumber.length() >= 13)
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 13) + "(" + phoneNumber.substring(phoneNumber.length() - 13, phoneNumber.length());
        if (phoneNumber.length() >= 15)
            phoneNumber = "+" + phoneNumber.substring(0, phoneNumber.indexOf("("));

        return phoneNumber;
    }

    /**
     * Same pass, keeping everything from "(" on: "15551234567" yields "(555) 123-4567".
     */
    public static String getNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }

        if (phoneNumber.length() >= 4)
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 4) + "-" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
        if (phoneNumber.length() >= 8)
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 8) + ") " + phoneNumber.substring(phoneNumber.length() - 8, phoneNumber.length());
        if (phoneNumber.length() >= 13)
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 13) + "(" + phoneNumber.substring(phoneNumber.length() - 13, phoneNumber.length());
        if (phoneNumber.length() >= 15)
            phoneNumber = phoneNumber.substring(phoneNumber.indexOf("("), phoneNumber.length());

        return phoneNumber;
    }

    /**
     * Only inputs of ten characters or fewer are parsed, against the region of the given calling
     * code; longer ones return unchanged, and a null number throws NullPointerException at the
     * length check. With "1" and "5551234567", code 1 maps to "US" and the E.164 "+15551234567"
     * returns as "15551234567". Parse errors or a non-numeric defaultRegion give null.
     */
    public static String normalizeContactPhoneNumber(String defaultRegion, String phoneNumber) {
        //Contact number
        if (phoneNumber.length() <= 10) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                // The plus is ensured so that substring(1) drops exactly one character whether or
                // not the caller supplied it.
                if (!defaultRegion.startsWith("+")) {
                    defaultRegion = "+" + defaultRegion;
                }
                // The calling code is used to pick the region for the real number.
                int defaultCountryCode = Integer.parseInt(defaultRegion.substring(1));
                String regionCode = phoneUtil.getRegionCodeForCountryCode(defaultCountryCode);
                phoneNumber = phoneUtil.format(phoneUtil.parse(phoneNumber, regionCode), PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
            } catch (NumberParseException | NumberFormatException e) {
                Timber.e(e, e.getMessage());
                phoneNumber = null;
            }
        }

        return phoneNumber;
    }

    /**
     * Keeps input order and drops failures, so the result can be shorter than the input.
     */
    public static List<String> normalizeContactPhoneNumbers(String defaultRegion, List<String> phoneNumbers) {
        List<String> normalizedPhoneNumbers = new ArrayList<>();
        for (String phoneNumber : phoneNumbers) {
            String normalizedNumber = normalizeContactPhoneNumber(defaultRegion, phoneNumber);
            if (normalizedNumber != null) {
                normalizedPhoneNumbers.add(normalizedNumber);
            }
        }

        return normalizedPhoneNumbers;
    }

    /**
     * Keys are normalized numbers and values the original strings; inputs that normalize alike
     * keep only the later one.
     */
    public static Map<String, String> normalizeContactPhoneNumbersMap(String defaultRegion, List<String> phoneNumbers) {
        Map<String, String> normalizedPhoneNumbers = new HashMap<>();
        for (String phoneNumber : phoneNumbers) {
            String normalizedNumber = normalizeContactPhoneNumber(defaultRegion, phoneNumber);
            if (normalizedNumber != null) {
                normalizedPhoneNumbers.put(normalizedNumber, phoneNumber);
            }
        }

        return normalizedPhoneNumbers;
    }

    /**
     * Fixed to calling code 1: a short string without "+" gets "+1" in front, so "5551234567"
     * becomes "15551234567"; one starting with "+" is parsed by its own code. Longer strings pass
     * through and parse errors give null.
     */
    public static String normalizeForBackend(String phoneNumber) {
        //Contact number
        if (phoneNumber.length() <= 10) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                //NOTE: the US is used as the default region.
                String regionCode =  "US";
                if (!phoneNumber.startsWith("+")) {
                    phoneNumber = "+" + 1 + phoneNumber;
                }
                phoneNumber = phoneUtil.format(phoneUtil.parse(phoneNumber, regionCode), PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
            } catch (NumberParseException e) {
                Timber.e(e, e.getMessage());
                phoneNumber = null;
            }
        }

        return phoneNumber;
    }

    /**
     * No length guard here; a null countryCode means "1" and a leading "+" is dropped. Parse
     * errors give null, but a non-numeric countryCode throws NumberFormatException out of the
     * method.
     */
    public static String normalizePhoneNumber(String phoneNumber, String countryCode) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String normalized = null;
        try {
            if (countryCode != null) {
                if (countryCode.startsWith("+")) {
                    countryCode = countryCode.substring(1);
                }
            } else {
                countryCode = "1";
            }
            normalized = phoneUtil.format(phoneUtil.parse(phoneNumber, phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode))), PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);

        } catch (NumberParseException e) {
            Timber.e(e, e.getMessage());
        }

        return normalized;
    }
}

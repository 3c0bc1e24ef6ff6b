package com.galbedex.homemarking.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Input checks and date formatting shared by the screens.
 */
public class Tools {

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isAvailableMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 6 to 20 letters or digits. Login and reset ask for 6~20, registration for letters and digits,
     * so a password that registration accepts is accepted everywhere else too.
     */
    public static boolean isAvailablePassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,20}");
    }

    /**
     * Luhn check of a bank card number (digits only).
     */
    public static boolean luhmCheck(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d+")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int digit = cardNo.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public static String formatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formartData(Date date) {
        return formatDateTime(date, "yyyy-MM-dd HH:mm:ss");
    }
}

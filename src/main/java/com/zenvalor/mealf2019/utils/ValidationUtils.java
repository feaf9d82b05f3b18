package com.zenvalor.mealf2019.utils;

import android.util.Patterns;

public class ValidationUtils {

    /**
     * Returns true when the address is NOT a valid e-mail address: both callers (XPRegister,
     * XPForgotPassword) treat true as "invalid".
     */
    public static boolean isValidEmail(String email) {
        if (email == null) {
            return true;
        }
        return !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}

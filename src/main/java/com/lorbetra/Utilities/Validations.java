package com.lorbetra.Utilities;

import android.util.Patterns;

public class Validations {

    /**
     * A mobile number is 9 to 15 digits, without spaces or a leading +.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile.matches("[0-9]{9,15}");
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

// Stand-in for the FormError of the User Messaging Platform library (not served here): a code and
// a message (the stand-in never reports one).
package com.google.android.ump;

/**
 * An error of the consent update or form.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

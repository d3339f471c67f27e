package com.my.hustlecastle;

public final class ExceptionUtils {

    private ExceptionUtils() {
        //Utility class
    }

    /**
     * Never null, since Log refuses a null message; an exception without a message gives its
     * class name.
     */
    public static String getMessage(Exception e) {
        // For example, a NullPointerException with no message gives
        // "java.lang.NullPointerException".
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}

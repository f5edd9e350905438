/*
 * Holds the negative integer code used for JSON processing failures.
 */
package com.brarano.sindu.constants;

public class ErrorCodes {

    public static int JSON_PROCESSING_ERROR = -150;

}

/*
 * Three error categories, ERROR, ERROR500 and NO_INTERNET, for telling failure kinds apart.
 */
package com.qualetix.activity.base;

public enum ErrorType {
    ERROR, ERROR500, NO_INTERNET
}

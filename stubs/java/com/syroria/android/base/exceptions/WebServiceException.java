// Stand-in for the maker's base library (not served): a web-service call that failed.
package com.syroria.android.base.exceptions;

public class WebServiceException extends Exception {
    public WebServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.obvovik.net.exception;

/**
 * The server no longer accepts the access token.
 */
public class AccessTokenExpiredException extends Exception {

    public AccessTokenExpiredException(String message) {
        super(message);
    }
}

/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.netease.mobsec.device;

public class NEDeviceErrorException extends RuntimeException {
    public NEDeviceErrorException(String message) {
        super(message);
    }
}

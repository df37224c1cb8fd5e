/*
 * Checked exception for a failed statistics-server request. It keeps both the message and the
 * underlying cause, so callers can log the original error.
 */
package com.smart.system.statistics.network;

/** A request to the statistics server failed on the network. */
public class NetException extends Exception {
    public NetException(String message, Throwable cause) {
        super(message, cause);
    }
}

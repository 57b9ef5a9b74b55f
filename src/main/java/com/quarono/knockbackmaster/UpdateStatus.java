/*
 * Outcomes of an update check, as UpdateChecker.getStatus() reports them.
 */
package com.quarono.knockbackmaster;

public enum UpdateStatus {
    UP_TO_DATE,
    UPDATE_AVAILABLE,
    DISABLED,
    CONNECTION_FAILED,
    INVALID_RESPONSE
}

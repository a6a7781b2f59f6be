/*
 * Stand-in for the licence server's signed answer to a serial activation. The server cannot be had
 * here, so activation always refuses: a serial unknown to the server is INVALID. A guard built from
 * a server answer carries that answer's reason and dates.
 */
package com.evrivo.component.guard;

public final class ResponseGuardV5 {
    public enum RejectReason {
        INVALID, ACTIVATION_PERIOD_EXPIRED, USAGE_PERIOD_EXPIRED, MAX_USERS_EXCEEDED, BLOCKED, PLATFORM_NOT_ALLOWED
    }

    private final RejectReason reason;
    private final String activateNotAfter;
    private final String validUntil;

    public ResponseGuardV5(RejectReason reason, String activateNotAfter, String validUntil) {
        this.reason = reason;
        this.activateNotAfter = activateNotAfter;
        this.validUntil = validUntil;
    }

    public static ResponseGuardV5 activate(String serial) {
        return new ResponseGuardV5(RejectReason.INVALID, null, null);
    }

    public RejectReason getRejectReason() {
        return reason;
    }

    public Object getDateActivateNotAfter() {
        return activateNotAfter;
    }

    public Object getDateValidUntil() {
        return validUntil;
    }
}

package com.melridex.client.exception;

/**
 * The server answered with a status other than 200; error holds that status.
 */
public class MelridexServerException extends MelridexException {
    private static final long serialVersionUID = 1L;

    public int error;
    public String reason;

    public MelridexServerException(int error) {
        super("server error " + error);
        this.error = error;
    }

    public MelridexServerException(int error, String reason) {
        super("server error " + error + (reason == null ? "" : ": " + reason));
        this.error = error;
        this.reason = reason;
    }
}

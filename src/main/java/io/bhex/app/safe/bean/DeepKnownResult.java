/*
 * Session result of the DeepKnow check: session_id on a pass, otherwise message; there are no
 * setters.
 */
package io.bhex.app.safe.bean;

/**
 * The session result of the DeepKnow check: a session id when it passed, else a message.
 */
public class DeepKnownResult {
    private String session_id;
    private String message;

    public String getSession_id() { return session_id; }
    public String getMessage() { return message; }
}

/*
 * Mutable holder that post fills in; until it does, success is false and both codes stay -1, and
 * toString prints all three fields.
 */
package activeapi;

/**
 * Outcome of one activation upload: retCode is the server's code (-1 without an answer);
 * errorCode is 0 when the server answered, -1 when the request or its answer failed.
 */
public class UploadResult {
    public boolean success;
    public int retCode = -1;
    public int errorCode = -1;

    @Override
    public String toString() {
        return "UploadResult{success=" + success + ", retCode=" + retCode + ", errorCode=" + errorCode + '}';
    }
}

/*
 * Callback reporting bytes read so far, total length and completion.
 */
package minecraft.helloneighbor.map.niki.utils;

public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}

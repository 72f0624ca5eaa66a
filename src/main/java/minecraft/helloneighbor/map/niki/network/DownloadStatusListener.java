/*
 * Callback taking a task's parsed result, or null on failure.
 */
package minecraft.helloneighbor.map.niki.network;

public interface DownloadStatusListener {
    void response(Object s);
}

/*
 * Downloads a zip archive to tempWorld.zip in the external storage root, then extracts it into
 * games/com.mojang/minecraftWorlds through Utils.unzipFile. The listener hears updateProgress
 * while bytes arrive, unZipStart once the download completes, updateUnZipProgress per extracted
 * file, and onFinish with the overall result. onFinish runs on the main thread, while the other
 * callbacks are made from the background thread. The connection lives in a field so that
 * onCancelled can disconnect it. A cancelled task gets onCancelled instead of onPostExecute, so
 * onFinish is not called for it.
 */
package minecraft.helloneighbor.map.niki.network;

import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import minecraft.helloneighbor.map.niki.utils.Utils;

public class DownloadFileTask extends AsyncTask<String, Void, Boolean> {
    private ProgressListener progressListener;
    /**
     * Kept as a field so onCancelled can disconnect it.
     */
    private HttpURLConnection conn;

    public DownloadFileTask(@Nullable ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        if (conn != null) {
            conn.disconnect();
        }
        super.onCancelled(aBoolean);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        Boolean response = false;
        try {
            response = getContent(strings[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Boolean s) {
        if (progressListener != null) {
            progressListener.onFinish(s);
        }
        Log.e("onPostExecute", "onPostExecute = " + s);
    }

    private boolean getContent(final String url) throws IOException {
        URL requestUrl = new URL(url);
        conn = (HttpURLConnection) requestUrl.openConnection();
        conn.connect();
        String contentLength = conn.getHeaderField("Content-Length");
        // Stays 0 when the server sends no Content-Length, which turns off download progress
        // below.
        long length = 0;
        if (contentLength != null && !contentLength.isEmpty()) {
            length = Long.parseLong(contentLength);
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempWorld.zip");
        final int resCode = conn.getResponseCode();
        if (resCode == HttpURLConnection.HTTP_OK) {
            FileOutputStream output = null;
            try {
                InputStream in = conn.getInputStream();
                output = new FileOutputStream(file);
                int count = 0;
                byte data[] = new byte[1024];
                long total = 0;
                // Cancel stops the transfer here; onCancelled only runs once this method returns.
                while (!isCancelled() && (count = in.read(data)) > 0) {
                    output.write(data, 0, count);
                    total += count;
                    // progress is only known when the server sent a length
                    if (progressListener != null && length > 0) {
                        // For example, 250,000 of 1,000,000 bytes gives 25. Multiplying in long
                        // keeps large files from overflowing before the division.
                        int progress = (int) ((total * 100L) / length);
                        progressListener.updateProgress(progress);
                    }
                }
                output.close();
                // A download cancelled mid-transfer stops here without extracting, so a partial
                // archive is not unpacked.
                if (isCancelled()) {
                    return false;
                }
                if (progressListener != null) {
                    progressListener.unZipStart();
                }
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/games/com.mojang/minecraftWorlds/");
                return Utils.unzipFile(file, folder, progressListener);
            } finally {
                if (output != null) {
                    output.close();
                }
                conn.disconnect();
            }
        }
        // A non-200 response writes nothing to the file and reports failure.
        conn.disconnect();
        return false;
    }

    public interface ProgressListener {
        void updateProgress(int progress);

        void updateUnZipProgress(int progress);

        void unZipStart();

        void onFinish(boolean result);
    }
}

/*
 * Fetches an ad list over HTTP on a background thread and hands it to an optional listener on the
 * main thread. doInBackground passes the first URL to getCustomAd. getCustomAd reads the whole
 * response body, parses its "ads" array into Ad objects and wraps them in a CustomAd. A non-200
 * status, an IOException or malformed JSON each yield null, so the listener's response receives
 * either a CustomAd or null.
 */
package minecraft.helloneighbor.map.niki.network;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import minecraft.helloneighbor.map.niki.model.Ad;
import minecraft.helloneighbor.map.niki.model.CustomAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdTask extends AsyncTask<String, Void, Object> {

    private DownloadStatusListener listener;

    public AdTask(@Nullable DownloadStatusListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(String... strings) {
        Object customAd = null;
        try {
            // Only the first argument is used; calling execute with no URL throws
            // ArrayIndexOutOfBoundsException.
            customAd = getCustomAd(strings[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return customAd;
    }

    @Override
    protected void onPostExecute(Object s) {
        if (listener != null) {
            // The result arrives as Object, so the listener has to check for null and cast it to
            // CustomAd.
            listener.response(s);
        }
        super.onPostExecute(s);
    }

    private Object getCustomAd(final String url) throws IOException {
        Object customAd = null;
        URL requestUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        conn.connect();
        int resCode = conn.getResponseCode();
        if (resCode == HttpURLConnection.HTTP_OK) {
            try {
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    result.append(inputLine).append('\n');
                }
                String json = result.toString();
                JSONObject jsonObject = new JSONObject(json);
                // A body without an "ads" array, or any element missing "title" or "packagen",
                // throws JSONException. That discards the ads parsed so far and leaves the result
                // null.
                JSONArray jsonArray = jsonObject.getJSONArray("ads");
                ArrayList<Ad> ads = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ad = jsonArray.getJSONObject(i);
                    String title = ad.getString("title");
                    String packagen = ad.getString("packagen");
                    ads.add(new Ad(title, packagen));
                }
                customAd = new CustomAd(ads);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                conn.disconnect();
            }
        } else {
            conn.disconnect();
        }
        return customAd;
    }


}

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

/**
 * Fetches the ad list JSON at strings[0] on a background thread and hands the result to the
 * listener on the main thread.
 */
public class AdTask extends AsyncTask<String, Void, Object> {

    private DownloadStatusListener listener;

    public AdTask(@Nullable DownloadStatusListener listener) {
        this.listener = listener;
    }

    /**
     * An IOException, a non-200 status or malformed JSON all give null, so the listener must
     * accept null.
     */
    @Override
    protected Object doInBackground(String... strings) {
        Object model = null;
        try {
            model = getModel(strings[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    protected void onPostExecute(Object s) {
        // The listener is optional. Without one, the result is dropped.
        if (listener != null) {
            listener.response(s);
        }
        super.onPostExecute(s);
    }

    /**
     * Returns a CustomAd built from the "ads" array, or null when the status is not 200 or parsing
     * fails.
     */
    private Object getModel(final String url) throws IOException {
        final Object[] model = new Object[1];
        HttpURLConnection conn = null;
        URL requestUrl = new URL(url);
        conn = (HttpURLConnection) requestUrl.openConnection();
        conn.connect();
        int resCode = conn.getResponseCode();
        if (resCode == 200) {
            try {
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    // Puts back the line breaks that readLine strips.
                    result.append(inputLine).append('\n');
                }
                String json = result.toString();
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("ads");
                ArrayList<Ad> ads = new ArrayList<>();
                // Every entry needs string "title" and "packagen". One missing key throws
                // JSONException and discards the whole list, not just that entry.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ad = jsonArray.getJSONObject(i);
                    String title = ad.getString("title");
                    String packagen = ad.getString("packagen");
                    Ad adObject = new Ad(title, packagen);
                    ads.add(adObject);
                }
                model[0] = new CustomAd(ads);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                conn.disconnect();
            }
        } else {
            conn.disconnect();
        }
        return model[0];
    }


}

/*
 * Fetches a JSON catalogue over HTTP on a background thread, turns it into a Model and passes it
 * to the listener on the main thread. getModel reads the full body and copies three top-level
 * strings. It then builds one Urls entry per element of the "urls" array, each with its own list
 * of Im image entries. A non-200 status, an IOException or any JSON error makes the result null,
 * so the listener receives a Model or null.
 */
package minecraft.helloneighbor.map.niki.network;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import minecraft.helloneighbor.map.niki.model.Im;
import minecraft.helloneighbor.map.niki.model.Model;
import minecraft.helloneighbor.map.niki.model.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadModelTask extends AsyncTask<String, Void, Object> {

    private DownloadStatusListener listener;

    public DownloadModelTask(DownloadStatusListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(String... strings) {
        Object model = null;
        try {
            // Only strings[0] is read as the URL.
            model = getModel(strings[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    protected void onPostExecute(Object s) {
        if (listener != null) {
            listener.response(s);
        }
        super.onPostExecute(s);
    }

    private Object getModel(final String url) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        conn.connect();
        int resCode = conn.getResponseCode();
        if (resCode == HttpURLConnection.HTTP_OK) {
            try {
                Model model = new Model();
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    result.append(inputLine).append('\n');
                }
                String json = result.toString();
                JSONObject jsonObject = new JSONObject(json);
                // Expected shape: {"policy_url", "pub_name", "support_email", "urls":[{"map_url",
                // "prime", "title", "desc", "desc_ru", "im_url":[{"im"}]}]}. Every key is
                // mandatory, because getString, getBoolean and getJSONArray throw JSONException
                // when one is absent.
                model.setPolicy_url(jsonObject.getString("policy_url"));
                model.setPub_name(jsonObject.getString("pub_name"));
                model.setSupport_email(jsonObject.getString("support_email"));
                JSONArray jsonArray = jsonObject.getJSONArray("urls");
                ArrayList<Urls> urls = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonUrl = jsonArray.getJSONObject(i);
                    String map_url = jsonUrl.getString("map_url");
                    // getBoolean also accepts the strings "true" and "false", but any other value
                    // throws JSONException.
                    boolean prime = jsonUrl.getBoolean("prime");
                    String title = jsonUrl.getString("title");
                    String desc = jsonUrl.getString("desc");
                    String desc_ru = jsonUrl.getString("desc_ru");
                    ArrayList<Im> img_urls = new ArrayList<>();
                    JSONArray jsonImUrls = jsonUrl.getJSONArray("im_url");
                    for (int j = 0; j < jsonImUrls.length(); j++) {
                        JSONObject jsonObjectIm = jsonImUrls.getJSONObject(j);
                        String im_url = jsonObjectIm.getString("im");
                        img_urls.add(new Im(im_url));
                    }
                    urls.add(new Urls(map_url, img_urls, prime, title, desc, desc_ru));
                }
                model.setUrls(urls);
                // Returning inside try still runs the finally block, so the connection is also
                // closed on success.
                return model;
            } catch (JSONException e) {
                // Falls through to return null, dropping any entries already parsed.
                e.printStackTrace();
            } finally {
                conn.disconnect();
            }
        } else {
            conn.disconnect();
        }
        return null;
    }

}

/*
 * Downloads the app's Play Store listing page in the background and reports the listed version
 * string. doInBackground fetches the page with Jsoup and a 3-second timeout, then scans the
 * children of each ".hAyfc" element for a "Current Version" label and takes the text of the
 * element after it. It stops at the first match, or yields null after an IOException or when
 * nothing matches. onPostExecute runs on the UI thread: it always sets MainActivity.isShowPromo,
 * and passes only a non-empty result to the IGetVersion callback.
 */
package com.garraren.taxi.taxiphongnha.app;

import android.os.AsyncTask;
import android.util.Log;

import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.config.Config;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetLatestVersion extends AsyncTask<String, String, String> {
    String latestVersion;
    String sAppLink = Config.appLinkAndroid;
    IGetVersion mCallback;

    public GetLatestVersion(IGetVersion callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d("runtest", "Bắt đầu kiểm tra Version App");
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The "&hl=en" parameter asks for the English page, so that the label can match the
            // English text "Current Version" below; the base link must already hold a query string
            // for "&" to be valid.
            Document document = Jsoup.connect(sAppLink + "&hl=en")
                    .timeout(3000)
                    .get();

            Elements newVersionElements = document.select(".hAyfc");
            for (int i = 0; i < newVersionElements.size(); i++) {
                Elements name_child = newVersionElements.get(i).children();
                for (Element e : name_child) {
                    if (e.text().equalsIgnoreCase("Current Version")) {
                        latestVersion = e.nextElementSibling().text();


                        Log.e("getVersion", "Version (from PlayStore): " + latestVersion);
                        return latestVersion;
                    }
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after an IOException or when no label matched; latestVersion is then still null.
        return latestVersion;
    }


    @Override
    protected void onPostExecute(String newVersion) {
        super.onPostExecute(newVersion);
        // Set before the result is checked, so it is set even when the version check failed.
        MainActivity.isShowPromo = true;
        Log.d("runtest", "Kết thúc kiểm tra Version App với Result: " + newVersion);

        // A null or empty result skips the callback, so onVersion only ever receives a non-empty
        // string.
        if (newVersion != null) {
            if (newVersion.length() > 0) {
                mCallback.onVersion(newVersion);
            }
        }
    }

    public interface IGetVersion {
        void onVersion(String version);
    }
}

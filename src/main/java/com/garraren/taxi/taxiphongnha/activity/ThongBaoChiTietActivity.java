/*
 * Shows one notification in detail, as plain text, as a downloaded picture with its text, or as an
 * HTML page in a WebView. onCreate reads type, msg and link from the launching intent's extras and
 * picks the layout by type. When the intent carries the EXTRA_REVIEW_THONGBAO flag, it ignores
 * type and instead fetches the notification list through Retrofit, rendering the newest entry as
 * HTML. A loader view covers the screen from the start and is hidden once the chosen content is
 * shown, or when the image task or network call ends. Pictures are fetched by a nested AsyncTask
 * that downloads in the background and sets the bitmap on the UI thread.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.ThongBaoResponse;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThongBaoChiTietActivity extends BaseActivity {
    /**
     * Picks the layout: 0 is text only, 1 is image plus text, and 2 to 4 are HTML. A missing key
     * gives -1, which matches no branch, so the loader stays visible.
     */
    private int type;
    /**
     * Used as the body text and as the action bar title.
     */
    private String msg;
    /**
     * Holds the image path for type 1 and the raw HTML body for types 2 to 4.
     */
    private String link;

    WebView webHtml;
    ImageView imgPicture;
    TextView tvThongBao;
    View screenLoader;

    /**
     * When true, content comes from the server and the type extras are not used.
     */
    private boolean isSendNotifyFromMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thong_bao_chi_tiet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        screenLoader = (View) findViewById(R.id.screenloader);
        // Each branch below hides the loader itself once its content is ready; type 1 leaves this
        // to ImageDownloaderTask.onPostExecute.
        screenLoader.setVisibility(View.VISIBLE);

        webHtml = (WebView) findViewById(R.id.wv_pic_view_notify);
        imgPicture = (ImageView) findViewById(R.id.img_chitiet_notify);
        tvThongBao = (TextView) findViewById(R.id.tv_msg_notify);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // With empty extras the fields keep their defaults, so type stays 0 and the text branch
        // runs with msg null.
        if (bundle.isEmpty()) {
            Log.d("ThongBaoDetailActivity", "Không Nhận được Dữ liệu");
        } else {
            type = bundle.getInt("type", -1);
            msg = bundle.getString("msg", "null");
            link = bundle.getString("link", "null");

            isSendNotifyFromMainActivity = intent.getBooleanExtra("EXTRA_REVIEW_THONGBAO", false);
            Log.d("ThongBaoDetailActivity", "OKOKOK -- Nhận được Dữ liệu -- 0K0K0K" +
                    "\n\rTYPE: " + type +
                    "\n\rMESSAGE: " + msg +
                    "\n\rLINK: " + link);
        }

        if (isSendNotifyFromMainActivity) {
            layThongBao();
            // Returning here stops the type branches from drawing over what layThongBao renders
            // later.
            return;
        }

        if (type == 0) {
            webHtml.setVisibility(View.GONE);
            imgPicture.setVisibility(View.GONE);
            tvThongBao.setVisibility(View.VISIBLE);

            tvThongBao.setText(msg);
            screenLoader.setVisibility(View.GONE);
        } else if (type == 1) {
            getSupportActionBar().setTitle(msg);
            webHtml.setVisibility(View.GONE);
            imgPicture.setVisibility(View.VISIBLE);
            tvThongBao.setVisibility(View.VISIBLE);

            tvThongBao.setText(msg);
            String urlHinhAnh = String.format(Locale.ENGLISH, "http://%s:%d/%s",
                    "media.example", 80, link);
            Log.d("pushnotification", "Link Hình ảnh <><><>: " + urlHinhAnh);
            new ImageDownloaderTask().execute(urlHinhAnh);
        } else if (type == 2 || type == 3 || type == 4) {
            getSupportActionBar().setTitle(msg);
            webHtml.setVisibility(View.VISIBLE);
            imgPicture.setVisibility(View.GONE);
            tvThongBao.setVisibility(View.GONE);

            // Caps image width at the view width and keeps the aspect ratio, so wide images scale
            // down instead of scrolling.
            String header = "<style>img{display: inline;height: auto;max-width: 100%;}</style>";
            final WebSettings webSettings = webHtml.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            // The style is prepended to the HTML, and the charset is given both in the MIME type
            // and as the encoding argument.
            webHtml.loadDataWithBaseURL(null, header + link, "text/html; charset=utf-8", "UTF-8", null);
            screenLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets a static flag owned by MainActivity.
        MainActivity.isInForground = true;
    }

    /**
     * Requests the notifications for MainActivity.mToken. A null body, a status other than 1, or
     * empty data leaves the loader showing; only onFailure hides it.
     */
    private void layThongBao() {
        API.getAPIService().layThongBao(MainActivity.mToken).enqueue(new Callback<ThongBaoResponse>() {
            @Override
            public void onResponse(Call<ThongBaoResponse> call, Response<ThongBaoResponse> response) {
                if (response.body() != null && response.body().getStatus() == 1) {
                    if (response.body().getData().size() > 0) {
                        List<ThongBaoResponse.ThongBao> data = response.body().getData();
                        // newest notification first
                        Collections.sort(data);
                        // Sorting uses ThongBao's own ordering, ascending, so reversing puts the
                        // greatest element at index 0.
                        Collections.reverse(data);
                        Log.e("ThongBaoDetailActivity", "Data: " + data.get(0).getContent());

                        getSupportActionBar().setTitle(data.get(0).getNote());
                        webHtml.setVisibility(View.VISIBLE);
                        imgPicture.setVisibility(View.GONE);
                        tvThongBao.setVisibility(View.GONE);

                        String header = "<style>img{display: inline;height: auto;max-width: 100%;}</style>";
                        final WebSettings webSettings = webHtml.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDefaultTextEncodingName("utf-8");
                        webHtml.loadDataWithBaseURL(null, header + data.get(0).getContent(), "text/html; charset=utf-8", "UTF-8", null);
                        screenLoader.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ThongBaoResponse> call, Throwable t) {
                screenLoader.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleManager before the activity inflates, so resources
        // resolve in the chosen language.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    /**
     * Declared as an inner class so it can reach the activity's imgPicture and screenLoader.
     */
    public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used.
            return downloadBitmap(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap leaves the image empty, but the loader is still hidden. This happens
            // on a non-200 status, a decode failure or an exception.
            if (bitmap != null) {
                imgPicture.setImageBitmap(bitmap);
            }
            screenLoader.setVisibility(View.GONE);
        }

        private Bitmap downloadBitmap(String url) {
            HttpURLConnection urlConnection = null;
            try {
                URL uri = new URL(url);
                urlConnection = (HttpURLConnection) uri.openConnection();
                int statusCode = urlConnection.getResponseCode();
                // Any status other than 200 returns null without reading the body.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream inputStream = urlConnection.getInputStream();
                if (inputStream != null) {
                    // decodeStream returns null when the bytes are not a decodable image.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                }
            } catch (Exception e) {
                Log.d("URLCONNECTIONERROR", e.toString());
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                Log.w("ImageDownloader", "Error downloading image from " + url);
            } finally {
                // The finally block also runs after the early returns, so the connection is
                // disconnected on every path.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }
    }

}

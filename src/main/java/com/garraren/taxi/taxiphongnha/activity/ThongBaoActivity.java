/*
 * Shows notifications in a sectioned list. Each title in MainActivity.arrayOfThongBao becomes a
 * header section, and its items are looked up in MainActivity.hashMapThongBao. onCreate stores the
 * activity and the application context in static fields, and the static methods showDialogFromMenu
 * and comeBack use them, so onCreate must have run first. showDialogFromMenu builds a notification
 * dialog sized to 80% of the screen width and, for type 1, starts ImageDownloaderTask to fill in
 * its image. comeBack opens ThongBaoChiTietActivity with the type, message and link as extras.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.models.DetailTuyenModel;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.recyclerview.HeaderRecyclerViewSection;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ThongBaoActivity extends BaseActivity {

    /**
     * Static so that code outside an instance can reach it. It is set in onCreate.
     */
    public static RecyclerView recyclerView;

    private static final String TAG = "ThongBaoActivity";
    /**
     * The sections below are built from MainActivity's map, not from this field.
     */
    private static HashMap<String, List<DetailTuyenModel>> hashMapThongBao = new HashMap<>();
    public static SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Both are set in onCreate and stay null until it runs. They keep the latest values when a new
     * instance is created.
     */
    private static Context context;
    private static Activity activity;
    private static String noticeText = "";
    View viewKhongCoThongBao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thong_bao);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        context = getApplicationContext();
        viewKhongCoThongBao = findViewById(R.id.view_khongco_thongbao);
        // The "no notifications" view is shown only when there are no titles.
        if(MainActivity.arrayOfThongBao.size() > 0){
            viewKhongCoThongBao.setVisibility(View.GONE);
        } else {
            viewKhongCoThongBao.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.add_header);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        sectionAdapter = new SectionedRecyclerViewAdapter();

        // Sections follow the order of the titles. For a title with no entry, map.get returns
        // null, and that null is passed on as the section's items.
        for (int i = 0; i < MainActivity.arrayOfThongBao.size(); i++) {
            Log.d("GetThongBao","Dữ liệu: " + MainActivity.arrayOfThongBao.get(i));
            HeaderRecyclerViewSection section = new HeaderRecyclerViewSection(MainActivity.arrayOfThongBao.get(i),MainActivity.hashMapThongBao.get(MainActivity.arrayOfThongBao.get(i)));
            sectionAdapter.addSection(section);
        }

        recyclerView.setAdapter(sectionAdapter);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static ImageView imgDialogNotify;



    /**
     * Uses the static activity to build the dialog, so it must be called after onCreate. The image
     * view is hidden unless type is 1.
     */
    public static void showDialogFromMenu(final int type,final String message,final String link) {

        final AlertDialog dialogNotify = new AlertDialog.Builder(activity).setCancelable(true).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_custom_notify_view, null);
        // Kept in a static field so the download task started below can take it.
        imgDialogNotify = (ImageView) view.findViewById(R.id.img_dialog_notify);

        TextView tvDialogMsg = (TextView)view.findViewById(R.id.tvDialogMsg);
        tvDialogMsg.setText(message);

        Button btOk = (Button)view.findViewById(R.id.bt_ok);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNotify.dismiss();
            }
        });
        dialogNotify.setView(view);
        dialogNotify.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        if (type == 1) {
            //String link hinh anh

            String imageUrl = String.format(Locale.ENGLISH, "http://%s:%d/%s", "notify.server.example", 80, link);
            Log.d("pushnotification","Link Hình ảnh: "+imageUrl);
            new ImageDownloaderTask().execute(imageUrl);
        }else {
           // Only types other than 1 hide the image view here; for type 1 the download shows or
           // hides it when it ends.
           imgDialogNotify.setVisibility(View.GONE);
        }
        // The width is set after show(). The attributes are copied from the shown window, so only
        // the width changes.
        dialogNotify.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogNotify.getWindow().getAttributes());
        // 80% of the screen width, so a 1080-pixel display gives 864.
        int dialogWindowWidth = (int) (displayWidth * 0.8f);
        layoutParams.width = dialogWindowWidth;
        dialogNotify.getWindow().setAttributes(layoutParams);


    }

    /**
     * Runs the download on a worker thread and updates the view on the main thread. The field
     * below takes the static image view when the task is constructed, so a later dialog that
     * reassigns the static field does not redirect this task.
     */
    public static class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

        // The image view of the dialog that started this download.
        private final ImageView imgDialog = imgDialogNotify;

        @Override
        protected Bitmap doInBackground(String... url) {
            return downloadBitmap(url[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A failed download hides the view instead of showing it empty.
            imgDialog.setImageBitmap(bitmap);
            imgDialog.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);

        }

        /**
         * Returns null on a non-200 status, on an exception or on a null stream. BitmapFactory
         * also returns null when the bytes are not an image.
         */
        private Bitmap downloadBitmap(String url) {
            HttpURLConnection urlConnection = null;
            try {
                URL uri = new URL(url);
                urlConnection = (HttpURLConnection) uri.openConnection();
                int statusCode = urlConnection.getResponseCode();
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream inputStream = urlConnection.getInputStream();
                if (inputStream != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Log.w("pushnotification", "Downloading image from " + url);
                    return bitmap;
                }
            } catch (Exception e) {
                Log.d("URLCONNECTIONERROR", e.toString());
                if (urlConnection != null)
                    urlConnection.disconnect();
                Log.w("ImageDownloader", "Error downloading image from " + url);
            } finally {
                // The connection is closed on every path, including after an early return.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return null;
        }
    }


    /**
     * Starts the detail screen from the static application context. Starting an activity from a
     * context that is not an activity requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void comeBack(int type,String message,String link){
        Intent intent = new Intent(context, ThongBaoChiTietActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("msg", message);
        bundle.putString("link", link);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Applies LocaleManager to the base context before it is attached, as in the other activities.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

}

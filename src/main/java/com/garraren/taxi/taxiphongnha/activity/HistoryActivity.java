/*
 * Shows the trips of the user identified by MainActivity.mToken for the past seven days, grouped
 * into one list section per day. onCreate builds a raw HTTP GET for the history endpoint, carrying
 * the company id and token, and hands it to the GetMyHistory task. That task sends it over a TLS
 * socket off the main thread and keeps only the JSON body. Back on the main thread it maps each
 * trip to a HistoryDataModel, derives a day title, and groups trips into static lists keyed by
 * title. These feed a sectioned RecyclerView adapter, or the empty view shows when nothing came
 * back.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.adapter.TripHistoryAdapter;
import com.garraren.taxi.taxiphongnha.config.Config;
import com.garraren.taxi.taxiphongnha.models.HistoryDataModel;
import com.garraren.taxi.taxiphongnha.models.SectionDateModel;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.network.util.HttpUtils;
import com.google.gson.GsonBuilder;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends BaseActivity {
    /**
     * Application context saved by onCreate. tranferItemHistoryData relies on it, so it stays null
     * until an instance of this activity has been created.
     */
    private static Context context;
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView recyclerView;
    public static View.OnClickListener historyOnClickItem;
    /**
     * Day sections held as static state, so they outlive the activity. onPostExecute clears them
     * only when it handles the first trip of a response.
     */
    public static ArrayList<SectionDateModel> arrayOfHistorySection = new ArrayList<>();
    /**
     * Trips per day title, filled in onPostExecute and read back when each section adapter is
     * built.
     */
    public static HashMap<String, List<HistoryDataModel>> hashMapHistory = new HashMap<>();

    private String getHitory_result;
    private boolean isLoadingHistory = false;

    private static SectionedRecyclerViewAdapter sectionAdapter;
    private ArrayList<HistoryDataModel> listMyHistory = new ArrayList<>();
    /**
     * Index of the last section added. After every append it equals size minus one, so
     * add(lastSectionIndex, ...) always appends at the end.
     */
    private int lastSectionIndex = -1;
    private View llo_noHistory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = getApplicationContext();
        llo_noHistory = (View) findViewById(R.id.llo_nohistory);
        // Hidden until the task finishes and finds no trips.
        llo_noHistory.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_history);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Both ends of the query range are taken in GMT+7 so they agree with the two formatters
        // below, which use the same zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        Calendar weekAgo = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        Date date = c.getTime();
        // The start of the range is seven days back, and only its yyyy-MM-dd part is sent, while
        // the end carries a full time.
        weekAgo.add(Calendar.DATE, -7);
        Date oneWeekAgo = weekAgo.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormatHH = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
        dateFormatHH.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
        // Written by hand because it goes straight onto a socket: CRLF line endings, a blank line
        // to end the headers, and Connection: close so the server closes the stream and the read
        // loop reaches end of input. The space in the end timestamp becomes %20 so the request
        // line keeps its three space-separated parts.
        String request = String.format("GET /user/historywithcompany?begin=%s&end=%s&companyId=%s HTTP/1.1\r\n"
                        + "Host: %s\r\n"
                        + "Content-Type: application/json\r\n"
                        + "token: %s\r\n"
                        + "Connection: close\r\n"
                        + "Cache-Control: no-cache\r\n\r\n"
                , dateFormat.format(oneWeekAgo), dateFormatHH.format(date).replace(" ", "%20") , Config.companyId, "history.server.example",  MainActivity.mToken);

        getHitory_result = "";
        isLoadingHistory = true;
        GetMyHistory getMyHistory = new GetMyHistory();
        // execute runs doInBackground on a worker thread, and onPreExecute and onPostExecute on
        // the main thread.
        getMyHistory.execute(request);
    }


    private class GetMyHistory extends AsyncTask<String, Void, String> {
        ProgressDialog mProgress;

        @Override
        protected String doInBackground(String... params) {
            String request = params[0];

            String result = "";
            try {
                // the request carries the user token, so it is not logged
                Log.i("TcpClient", "Connecting ... ");
                Socket s = HttpUtils.openTlsSocket("history.server.example");
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream()));
                Log.i("TcpClient", "sent request");
                out.write(request);
                out.flush();

                // Lines are joined without separators. Reading stops at end of stream or after
                // 10000 lines, which bounds the time and memory spent on one response.
                int linesRead = 0;
                String line = in.readLine();
                while (line != null && linesRead < 10000) {
                    result += line;
                    line = in.readLine();
                    linesRead++;
                    if (line != null && !line.equals("")) {
                        Log.i("TcpClient", "received: " + line + System.getProperty("line.separator"));
                    }
                    // publishProgress fires every fifth line, but onProgressUpdate does nothing
                    // with it.
                    if (linesRead % 5 == 0) {
                        this.publishProgress();
                    }
                }
                s.close();
            } catch (UnknownHostException e) {
                // On failure the result is error text. Unless it happens to contain a brace,
                // onPostExecute fails to parse it and shows the empty view.
                result = "Unknown Host Error!" + e.getMessage();
                Log.i("TcpClient", "UnknownHostException: " + e.getMessage());
            } catch (IOException e) {
                result = "IO Error!" + e.getMessage();
                Log.i("TcpClient", "IOException: " + e.getMessage());
            }

            // drop the HTTP headers, keep the JSON body
            int jsonStart = result.indexOf("{");
            // Everything before the first brace is cut, so this relies on the headers containing
            // none. With no brace at all the whole text is passed on unchanged.
            String jsonData = jsonStart >= 0 ? result.substring(jsonStart) : result;
            getHitory_result = jsonData;
            isLoadingHistory = false;
            return jsonData;
        }

        protected void onPreExecute() {
            // NOTE: You can call UI Element here.
            mProgress = new ProgressDialog(HistoryActivity.this);
            mProgress.setTitle("Đang tải dữ liệu");
            mProgress.setMessage("Vui lòng chờ ...");
            mProgress.setCancelable(true);
            mProgress.show();
        }

        @Override
        protected void onPostExecute(final String jsonResult) {
            // Dismissed first so the dialog closes even when parsing fails below.
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }

            try {
                JSONObject jRoot = new JSONObject(jsonResult);

                // A body that is not JSON, or one lacking a data array, throws JSONException. That
                // skips all grouping and leaves listMyHistory empty, so the empty view is shown.
                final JSONArray jArray = jRoot.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    // Each element is read twice: as text for Gson to map onto HistoryDataModel,
                    // and as a JSONObject to pull begin_time for the section title.
                    String jsonString = jArray.getString(i);
                    HistoryDataModel history = new GsonBuilder().create().fromJson(jsonString, HistoryDataModel.class);
                    listMyHistory.add(history);

                    JSONObject dateObject = jArray.getJSONObject(i);
                    Date mNgay = null;
                    String dayTitle="";
                    String date = dateObject.getString("begin_time");
                    String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
                    String outputPattern = "dd/MM/yyyy";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                    DateFormat outputFormat = new SimpleDateFormat(outputPattern);
                    try {
                        // A begin_time shaped yyyy-MM-ddTHH:mm:ss becomes a dd/MM/yyyy title,
                        // using the device zone rather than GMT+7. On a parse failure the title
                        // stays empty and the date null, and the trip is still grouped under that
                        // title.
                        mNgay = inputFormat.parse(date);
                        dayTitle = outputFormat.format(mNgay);
                        Log.d("GetThongBao", "Ngày: " + dayTitle);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String sectionName = dayTitle;
                    // The first trip resets the static sections, so titles from an earlier load do
                    // not carry over into this one.
                    if (i == 0) {
                        arrayOfHistorySection.clear();
                        lastSectionIndex = 0;
                        arrayOfHistorySection.add(lastSectionIndex, new SectionDateModel(sectionName, mNgay));
                        Log.e("GetMyHistory", "****************ADD SECTION " + "Section(ngay): " + sectionName) ;
                    } else{
                        // add a section only for dates not seen yet
                        int flag = 0;
                        // Linear scan over every existing title. The flag counts matches, so even
                        // one match stops the date being added again.
                        for (SectionDateModel model : arrayOfHistorySection){
                            Log.d("GetThongBao", "Header: " + sectionName + " có bằng: " + model + " không?");
                            if (sectionName.equals(model.getTitle())){
                                flag++;
                                Log.e("GetThongBao", "KHÔNG Thêm");
                            }
                            Log.e("GetThongBao", "Chốt element");
                        }

                        if (flag==0) {
                            lastSectionIndex++;
                            arrayOfHistorySection.add(lastSectionIndex, new SectionDateModel(sectionName, mNgay));
                            Log.e("GetMyHistory", "****************ADD SECTION " + "Section(ngay): " + sectionName) ;
                        }

                    }
                }
                // Sorts by SectionDateModel's own ordering and then reverses it, so sections are
                // shown in the opposite of that ordering.
                Collections.sort(arrayOfHistorySection);
                Collections.reverse(arrayOfHistorySection);
                if (arrayOfHistorySection != null && arrayOfHistorySection.size() > 0 && listMyHistory != null) {

                    // Every trip is checked against every section, so the work grows with sections
                    // times trips. A trip joins a section when its begin_time text contains that
                    // section's title.
                    for (int i = 0; i < (arrayOfHistorySection.size()); i++) {

                        final List<HistoryDataModel> list = new ArrayList<>();
                        for( HistoryDataModel model : listMyHistory ) {
                            Log.e("GetMyHistory", "SSSSSSS: " + model.getBegin_time() + " <<>>" +  arrayOfHistorySection.get(i).getTitle());
                            if (model.getBegin_time().contains(arrayOfHistorySection.get(i).getTitle())){
                                list.add(model);
                                Log.d("GetThongBao", "Detail with size = " +  list.size());
                            }
                        }
                        // put replaces any list stored under the same title by an earlier load.
                        hashMapHistory.put(arrayOfHistorySection.get(i).getTitle(), list);
                    }
                }
                Log.e("GetMyHistory", "****************ADD SECTION " + "arrayOfHistorySection: " + arrayOfHistorySection.size()) ;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("GetMyHistory", "Result (CATCH) " + e);
            }

            // When trips were parsed, a new adapter is built with one TripHistoryAdapter per
            // section, in the sorted order. The list for each comes from hashMapHistory by title.
            if(listMyHistory.size() > 0) {
                Log.e("GetMyHistory", "Number of element : " + listMyHistory.size());
                // Reads fields of the first trip, so getBegin_location must not return null here.
                Log.e("GetMyHistory", "Id cuốc : " + listMyHistory.get(0).getId() + "\n\r" +
                        "Thời gian bắt đầu cuốc: " + listMyHistory.get(0).getBegin_time() + "\n\r" +
                        "Địa chỉ đón: " + listMyHistory.get(0).getBegin_location().getAddr());
                sectionAdapter = new SectionedRecyclerViewAdapter();
                for(int i = 0; i < arrayOfHistorySection.size(); i++ ){
                    TripHistoryAdapter section = new TripHistoryAdapter(arrayOfHistorySection.get(i).getTitle(), hashMapHistory.get(arrayOfHistorySection.get(i).getTitle()));
                    sectionAdapter.addSection(section);
                }
                recyclerView.setAdapter(sectionAdapter);
                llo_noHistory.setVisibility(View.GONE);

            }
            else{
                llo_noHistory.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow enabled in onCreate closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler that only logs. It reads the static sectionAdapter, which is null until a load
     * with at least one trip has finished.
     */
    private static class HistoryOnClickItem implements View.OnClickListener {

        private final Context context;

        private HistoryOnClickItem(Context context) {
            this.context = context;
        }

        public void onClick(View v) {
            logClick(v);
        }

        private void logClick(View v) {
            Log.e("HistoryActivity", "CLICK ITEM Book History " + sectionAdapter.getItemCount());

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // check if the right key was pressed
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // On the home key the activity finishes, and System.exit ends the process, so the
            // super call below is never reached in that case.
            Log.d("TripHistoryActivity", " Home button pressed!");
            this.finish();
            System.exit(0);

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Packs one trip's fields into a Bundle under keys equal to the parameter names and opens
     * HistoryDetailActivity. FLAG_ACTIVITY_NEW_TASK is needed because the saved context is the
     * application context, not an Activity. The call fails if onCreate has not run yet.
     */
    public static void tranferItemHistoryData(int Id, String begin_addr, String end_addr, double lat_pickup, double lng_pickup,
                                              double money, double distance, String driverName, String taxiId, String begin_time,
                                              String end_time, double TicketMoney, boolean TiketIsPercent, int IdBangGiaTuyen, String Bs, String driverPhone){
        Intent mIntent = new Intent(context, HistoryDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("Id", Id);
        mBundle.putInt("IdBangGiaTuyen", IdBangGiaTuyen);
        mBundle.putString("begin_addr", begin_addr);
        mBundle.putString("end_addr", end_addr);
        mBundle.putString("driverName", driverName);
        mBundle.putString("taxiId", taxiId);
        mBundle.putString("begin_time", begin_time);
        mBundle.putString("end_time", end_time);
        mBundle.putString("Bs", Bs);
        mBundle.putString("driverPhone", driverPhone);
        mBundle.putBoolean("TiketIsPercent", TiketIsPercent);
        mBundle.putDouble("lat_pickup", lat_pickup);
        mBundle.putDouble("lng_pickup", lng_pickup);
        mBundle.putDouble("money", money);
        mBundle.putDouble("distance", distance);
        mBundle.putDouble("TicketMoney", TicketMoney);

        mIntent.putExtras(mBundle);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context passes through LocaleManager.setLocale before attaching, so resources
        // are resolved through the context it returns.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

}

/*
 * Lists the user's saved addresses of the normal type from a list that MainActivity keeps in a
 * static field, and lets the user pick one or delete one. A tap writes the chosen name and
 * coordinates into MainActivity's static fields and returns to MainActivity, which reads the
 * choice from there. A long press asks for confirmation and sends a delete request. On success,
 * getDiaChiLuu fetches the saved list again, rebuilds both shared lists and calls setUpDiaChiDaLuu
 * to bind a fresh adapter. Touching the add view opens ChonDiaChiLuuActivity. Beside this flow sit
 * a second adapter for history entries, a small address holder and a blocking reverse-geocoding
 * helper.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.AddressSavedResponse;
import com.garraren.taxi.taxiphongnha.networking.model.GeneralResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThemDiaChiActivity extends BaseActivity {
    private ActionBar actionBar;
    private View vThemDiaChi;
    /**
     * Replaced by a new adapter each time setUpDiaChiDaLuu runs.
     */
    private ListNhaCoQuanAdapter adapterListCoQuan;
    private View viewNhaCoQuan;
    LinearLayout lloAddressListView;
    RelativeLayout lloAddressMap;
    private ListView mNhaCoquanList;
    String myProvine = "";
    ArrayAdapter<MainActivity.HisAddress> adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_them_diachi);
        // The theme must supply a support action bar, because the calls below use the result
        // directly.
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        actionBar.setHomeButtonEnabled(true);
        // The up arrow sends android.R.id.home, and onOptionsItemSelected handles it by finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);
        lloAddressListView = (LinearLayout) findViewById(R.id.llo_address_listview);
        lloAddressMap = (RelativeLayout) findViewById(R.id.llo_address_map);
        // The screen starts with the list shown and the map area hidden.
        lloAddressListView.setVisibility(View.VISIBLE);
        lloAddressMap.setVisibility(View.GONE);
        mNhaCoquanList = (ListView) findViewById(R.id.list_nha_coquan_addr);
        vThemDiaChi = findViewById(R.id.view_ThemDiaChi);
        // A touch on this view opens the picker when the finger lifts, so one tap starts it once;
        // returning false leaves the event to the view's own handling.
        vThemDiaChi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    goToChonDiaChi();
                }
                return false;
            }
        });

        // Binds the shared list as it already stands, with no request to the server. A fetch
        // happens here only after a successful delete.
        setUpDiaChiDaLuu();
    }

    /**
     * Builds a new adapter over MainActivity.listThemDiaChiKhac itself, not a copy, and sets both
     * listeners again. getDiaChiLuu clears and refills that same list object, so calling this
     * afterwards shows the new contents.
     */
    void setUpDiaChiDaLuu() {
        adapterListCoQuan = new ListNhaCoQuanAdapter(this, MainActivity.listThemDiaChiKhac);
        mNhaCoquanList.setAdapter(adapterListCoQuan);
        mNhaCoquanList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The position i is final so that the dialog's button can use it after this method
                // has returned.
                new AlertDialog.Builder(ThemDiaChiActivity.this)
                        .setMessage("Bạn có muốn xoá địa chỉ nay không?")
                        .setPositiveButton("Xoá", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The id is read from the shared list when "Xoá" is pressed, at
                                // the same position that was long-pressed.
                                deleteAddress(MainActivity.listThemDiaChiKhac.get(i).getId());
                            }
                        }).setNegativeButton("Không", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                }).show();
                // Returning true consumes the long press, so the item-click listener below does
                // not fire for it.
                return true;
            }
        });
        mNhaCoquanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("test", "CLICK ITEM CHUA ADD ");
                MainActivity.isChonDiaChiDuocLuu = true;
                MainActivity.tenDiaChiDuocLuu = MainActivity.listThemDiaChiKhac.get(i).getName()+", "+MainActivity.listThemDiaChiKhac.get(i).getDiaChi();
                Log.e("test", "CLICK ITEM ");
                // Which coordinates are set depends on MainActivity's two flags. Both pairs are
                // set if both flags are true, and if neither flag is true only the name and the
                // flag change.
                if (MainActivity.isGettingPickUpAddress) {
                    MainActivity.latdxfix = MainActivity.listThemDiaChiKhac.get(i).getLat();
                    MainActivity.lngdxfix = MainActivity.listThemDiaChiKhac.get(i).getLng();
                }
                if (MainActivity.isGettingDestAddress) {
                    MainActivity.latdesfix = MainActivity.listThemDiaChiKhac.get(i).getLat();
                    MainActivity.lngdesfix = MainActivity.listThemDiaChiKhac.get(i).getLng();
                }
                Log.e("testautocomplete", "Address request autocomplete: " + MainActivity.tenDiaChiDuocLuu);
                Intent intent = new Intent(ThemDiaChiActivity.this, MainActivity.class);
                // CLEAR_TOP returns to the MainActivity already in the stack and removes the
                // activities above it. MainActivity then picks the choice up from its static
                // fields.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
    }

    /**
     * Fetches every saved address for the token asynchronously. Retrofit on Android delivers the
     * callback on the main thread, so the lists and the adapter are touched there.
     */
    public void getDiaChiLuu() {
        API.getAPIService().getDiaChiLuu(MainActivity.mToken).enqueue(new Callback<List<AddressSavedResponse>>() {
            @Override
            public void onResponse(Call<List<AddressSavedResponse>> call, Response<List<AddressSavedResponse>> response) {
                // An error answer carries no body: the lists and rows stay as they are. An empty
                // body means no saved addresses, and both lists are cleared.
                if (response.body() == null) {
                    return;
                }
                // The full list is cleared and then replaced only by a non-empty body. With an
                // empty body it stays as the old, now empty, object.
                MainActivity.listThemDiaChi.clear();
                MainActivity.listThemDiaChiKhac.clear();
                if (response.body() != null && response.body().size() > 0) {
                    // From here on the full list is the response's own list object. For example, a
                    // body with the types normal, other, normal leaves two items in
                    // listThemDiaChiKhac.
                    MainActivity.listThemDiaChi = response.body();
                    for (AddressSavedResponse item : MainActivity.listThemDiaChi) {
                        if (item.getLoaiDiaChi() == MainActivity.ADDR_TYPE_NORMAL) {
                            MainActivity.listThemDiaChiKhac.add(item);
                        }
                    }
                }
                // Runs on every answer with a body, an empty one included.
                setUpDiaChiDaLuu();
            }

            @Override
            public void onFailure(Call<List<AddressSavedResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * Sends a delete request for the address id with the user's token.
     */
    private void deleteAddress(int id){
        API.getAPIService().xoaDiaChi(MainActivity.mToken, id).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if(response.isSuccessful()){
                    // Only status 1 counts as deleted. Any other status, or an HTTP error, leaves
                    // the list as it is and shows no message.
                    if(response.body().getStatus() == 1){
                        Toast.makeText(getBaseContext(),"Xoá địa chỉ thành công.",Toast.LENGTH_SHORT).show();
                        // The list is reloaded from the server rather than edited locally.
                        getDiaChiLuu();
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Toast.makeText(getBaseContext(),"Không xoá được địa chỉ.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adapter over saved addresses. It holds the caller's list reference, so getCount and getItem
     * follow whatever that list holds at the time.
     */
    public class ListNhaCoQuanAdapter extends BaseAdapter {

        Context context;
        List<AddressSavedResponse> Places;
        /**
         * Reassigned on each getView call, so it refers only to the row being bound.
         */
        ViewHolder holder;
        private Activity mActivity;

        public ListNhaCoQuanAdapter(Context context, List<AddressSavedResponse> places) {
            this.context = context;
            Places = places;
        }

        /**
         * Caches the row's child views in the row's tag, so a recycled row needs no findViewById
         * calls.
         */
        class ViewHolder {
            ImageView iconPlace;
            TextView name;
            TextView location;
            ImageButton addAddr;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            holder = null;


            // A row is inflated only when there is no old one to reuse, and every row, new or
            // recycled, is then bound to the item at its position.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // get a new view, and setup our holder pattern
                row = inflater.inflate(R.layout.autocomplete_row, parent, false);
                holder = new ViewHolder();
                holder.iconPlace = (ImageView) row.findViewById(R.id.image);
                holder.name = (TextView) row.findViewById(R.id.place_name);
                holder.location = (TextView) row.findViewById(R.id.place_detail);
                holder.addAddr = (ImageButton) row.findViewById(R.id.img_stored_addr);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            final AddressSavedResponse result = Places.get(position);
            String strName = result.getName();

            holder.name.setText(strName);
            String strDetail = result.getDiaChi();

            if (strDetail != null){
                // Only the part before the first comma is shown as the detail. For example, "X, Y,
                // Z" shows "X".
                if(strDetail.contains(",")){
                    // Empty parts are kept, so an address such as "abc," splits to two elements.
                    String[] words=strDetail.split("[,]", -1);
                    // The string contains a comma, so the split has at least two elements and
                    // index 1 is in range.
                    Log.d("testfifo","ABC str1: "+words[0]);
                    Log.d("testfifo","ABC str1: "+words[1]);
                    holder.location.setText(words[0]);
                }else {
                    holder.location.setText(strDetail);
                }
            }


            return row;
        }

        @Override
        public Object getItem(int i) {
            return Places.get(i);
        }

        @Override
        public int getCount() {
            // The count is read from the list on each call, so it reflects the shared list's
            // current size.
            return Places.size();
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so ids are not stable across changes to the list.
            return i;
        }
    }


    /**
     * Adapter over history entries. It splits each name at the first comma into a title and a
     * detail, gives every row the history icon, and makes the row's button show a toast with the
     * entry's latitude.
     */
    public class ListHisAddrAdapter extends BaseAdapter {

        Context context;
        List<MainActivity.HisAddress> Places;
        ViewHolder holder;
        private Activity mActivity;

        public ListHisAddrAdapter(Context context, ArrayList<MainActivity.HisAddress> places) {
            this.context = context;
            Places = places;
        }

        class ViewHolder {
            ImageView iconPlace;
            TextView name;
            TextView location;
            ImageButton addAddr;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            holder = null;


            // As above, every row, new or recycled, is bound to the item at its position.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // get a new view, and setup our holder pattern
                row = inflater.inflate(R.layout.autocomplete_row, parent, false);
                holder = new ViewHolder();
                holder.iconPlace = (ImageView) row.findViewById(R.id.image);
                holder.name = (TextView) row.findViewById(R.id.place_name);
                holder.location = (TextView) row.findViewById(R.id.place_detail);
                holder.addAddr = (ImageButton) row.findViewById(R.id.img_stored_addr);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            final MainActivity.HisAddress result = Places.get(position);

            String strName = result.getmName();
            // The name split, the icon and the button listener are all set only when the name is
            // non-null.
            if (strName != null){

                // "X, Y" gives the title "X" and the detail " Y", keeping the leading space.
                // "X,Y,Z" gives the detail "Y", and "Z" is not shown.
                if(strName.contains(",")){
                    // As above, empty parts are kept, so a name ending in a comma has a detail.
                    String[] words=strName.split("[,]", -1);
                    Log.d("testfifo","ABC str1: "+words[0]);
                    Log.d("testfifo","ABC str1: "+words[1]);
                    holder.name.setText(words[0]);
                    holder.location.setText(words[1]);
                }else {
                    holder.name.setText(strName);
                    holder.location.setText("");
                }

                holder.iconPlace.setImageDrawable(getResources().getDrawable(R.drawable.ic_history));
                // Each bind sets a new listener, so a recycled row's button refers to this
                // position's item and not to the one before.
                holder.addAddr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getBaseContext(), "Button was clicked for list item " + result.getmLati(), Toast.LENGTH_SHORT).show();
                    }
                });


            }


            return row;
        }

        @Override
        public Object getItem(int i) {
            return Places.get(i);
        }

        @Override
        public int getCount() {
            return Places.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    /**
     * Value holder for one address: name, latitude, longitude, type and an added flag. The fields
     * are set only in the constructor and are read through getters.
     */
    public static class RiengAddress {

        private String mName;
        private double mLati;
        private double mLong;
        private int loaiDiaChi;
        private boolean isAdded;


        public RiengAddress(String mName, double mLati, double mLong, int loaiDiaChi, boolean isAdded) {
            this.mName = mName;
            this.mLati = mLati;
            this.mLong = mLong;
            this.loaiDiaChi = loaiDiaChi;
            this.isAdded = isAdded;
        }

        public String getmName() {
            return mName;
        }

        public double getmLati() {
            return mLati;
        }

        public double getmLong() {
            return mLong;
        }

        public boolean isAdded() {
            return isAdded;
        }

        public int getLoaiDiaChi() {
            return loaiDiaChi;
        }
    }

    /**
     * Opens the picker with "loai_diachi" set to the normal type. This activity is not finished,
     * so Back returns here.
     */
    private void goToChonDiaChi() {
        Intent intent = new Intent(ThemDiaChiActivity.this, ChonDiaChiLuuActivity.class);

        Bundle bundle = new Bundle();

        bundle.putInt("loai_diachi", MainActivity.ADDR_TYPE_NORMAL);
        intent.putExtras(bundle);

        startActivity(intent);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the Home key, finish() runs first and then System.exit(0) ends the whole process,
        // taking the static lists and flags in MainActivity with it.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.d("MainActivity", " Home button pressed!");
            finish();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Performs a blocking HTTP GET, so it must run off the main thread, where Android rejects
     * network calls. For example, lat 17.5 and lng 106.3 put "latlng=17.5,106.3" into the query.
     */
    public JSONObject getLocationInfo(Double lat, Double lng) {

        HttpURLConnection conn = null;
        String url = "http://maps.google.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&sensor=true";
        Log.d("getLocationInfo", " url: " + url);
        String results_localization = "";
        try {
            Log.d("getLocationInfo", "Start!");
            URL requestUrl = new URL(url);
            conn = (HttpURLConnection) requestUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream in;
            // Status codes below 400 read the body, and the rest read the error stream, so an
            // error's JSON text is parsed as well.
            if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                Log.d("getLocationInfo", "ResponseMessage :" + conn.getResponseMessage());
                in = conn.getInputStream();
            } else {
                in = conn.getErrorStream();
            }
            results_localization = getStringFromInputStream(in);
        } catch (IOException e) {
           e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Starts as an empty object, so an I/O failure, which leaves the text as "", or text that
        // does not parse returns {} rather than null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj = new JSONObject(results_localization);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Reads the stream line by line and joins the lines with no separators, so "a\nb" becomes
     * "ab". An I/O error ends the read and returns whatever was collected so far.
     */
    public static String getStringFromInputStream(InputStream stream) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            // The reader uses the platform default charset.
            br = new BufferedReader(new InputStreamReader(stream));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
        } finally {

            if (br != null) {
                try {
                    // Closing the reader also closes the wrapped stream.
                    br.close();
                } catch (IOException e) {
                }
            }

        }

        return sb.toString();

    }

    /**
     * Passes the base context through LocaleManager.setLocale before it is attached, so resources
     * resolve from the context that call returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }
}

/*
 * Lets the user pick an address to store as home, company or a named place, either by typing a
 * search, tapping a recent address, or dragging the map under a fixed pin. The integer extra
 * "loai_diachi" decides the outcome: values other than 3 send the point straight to the server
 * through requestSaveAddressToServer and return to MainActivity, while 3 forwards latitude,
 * longitude and address text to LuuDiaDiemActivity. Typing debounces Volley autocomplete requests
 * whose JSON reply fills the suggestion list, and each camera move starts a reverse-geocode task
 * that writes the found address into the same text box. Chosen coordinates are also copied into
 * MainActivity's static pickup or destination fields, following its isGettingPickUpAddress and
 * isGettingDestAddress flags.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.app.MyApplication;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.networking.asyn.GetAddressTask;
import com.garraren.taxi.taxiphongnha.networking.asyn.OnEventListener;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.host_interface.ApiDataService;
import com.garraren.taxi.taxiphongnha.networking.model.AddressSavedRequest;
import com.garraren.taxi.taxiphongnha.networking.model.GeneralResponse;
import com.garraren.taxi.taxiphongnha.vn.autocomplete.AutoCompleteAdapter;
import com.garraren.taxi.taxiphongnha.vn.autocomplete.PlacePredictions;
import com.garraren.taxi.taxiphongnha.vn.autocomplete.VolleyJSONRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The activity is its own listener for map readiness, Volley string replies and errors, and
 * GoogleApiClient connection events, so those callbacks below all act on this activity's fields.
 */
public class ChonDiaChiLuuActivity extends BaseActivity implements OnMapReadyCallback, Response.Listener<String>,
        Response.ErrorListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Used for every location permission request here; onRequestPermissionsResult only acts on
     * results carrying this code.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private ActionBar actionBar;
    private Handler handler;
    private EditText Address;
    private ListView mAutoCompleteList;
    private ImageButton imgBtPPselAddr;
    private ImageButton imgBtPPselAddr2;
    private Button btnXacNhanDiem;
    /**
     * Passed to setResult as the result code when an autocomplete suggestion is tapped.
     */
    private int CUSTOM_AUTOCOMPLETE_REQUEST_CODE = 2;
    private int HISTORY_ADDRESS_REQUEST_CODE = 3;
    /**
     * Address kind from the launching intent: 1 and 2 pick the home or company label, 3 hands off
     * to LuuDiaDiemActivity, and any other value, including the default 0 when the extra is
     * absent, is saved with the label "unknown".
     */
    private int loai_diachi;
    /**
     * Tag put on every autocomplete request so the next search can cancel a pending one by tag
     * before queuing its own.
     */
    private String GETPLACESHIT = "places_hit";
    private VolleyJSONRequest request;
    /**
     * Last parsed autocomplete reply; suggestion clicks index its place list by row position, so
     * it must match what the adapter is showing.
     */
    private PlacePredictions predictions;
    private AutoCompleteAdapter mAutoCompleteAdapter;
    private EditText nhapDiemDon;
    private EditText nhapDiemDen;
    private ImageView truotTimDiemDon;
    private ImageView truotTimDiemDen;
    private ImageView searchBtn;
    LinearLayout lloAddressListView;
    RelativeLayout lloAddressMap;
    /**
     * Location bias for autocomplete URLs, read once in onCreate from MainActivity's map and not
     * updated as the camera moves.
     */
    double latitude;
    double longitude;
    private String preFilledText;
    private ListView mNhaCoquanList;
    private View viewNhaCoQuan;
    private FragmentManager fragmentManager;
    public static ArrayList<MainActivity.HisAddress> arrReAddrList;
    ArrayAdapter<MainActivity.HisAddress> adapter = null;
    private boolean mLocationPermissionGranted;
    // The entry point to Google Play services, used by the Places API and Location Services
    private GoogleApiClient mGoogleApiClient;

    private static final int MY_PERMISSIONS_REQUEST_LOC = 1;
    private static final int TRUOT_MAP_ADDRESS_REQUEST_CODE = 4;

    /**
     * Camera target used by getDeviceLocation when no last-known location is available.
     */
    private final LatLng mDefaultLocation = new LatLng(10.8523341, 106.2106085);
    private static final int DEFAULT_ZOOM = 15;
    /**
     * True while a getAddress task is resolving the camera centre; the confirm button ignores
     * clicks while it is set, so the interim "finding" text is never saved, and getAddress's delay
     * loop polls it to stop waiting early.
     */
    private boolean isGettingAddress = false;
    /**
     * The getAddress task started last; only its answer is written, so an earlier one finishing
     * later neither clears isGettingAddress nor writes an older address.
     */
    private getAddress lastGetAddress;

    // The geographical location where the device is currently located. That is, the last-known
    // location retrieved by the Fused Location Provider.
    private Location mLastLocation;

    private GoogleMap mMap;
    String myProvine = "";

    /**
     * Renders MainActivity.HisAddress entries with the autocomplete row layout, so recent
     * addresses look like search suggestions and share the same row widgets.
     */
    public class ListHisAddrAdapter extends BaseAdapter {

        Context context;
        List<MainActivity.HisAddress> Places;
        private Activity mActivity;
        /**
         * One holder field is reused across getView calls; each call reassigns it before use, so
         * it only ever refers to the row being bound.
         */
        ViewHolder holder;

        public ListHisAddrAdapter(Context context, ArrayList<MainActivity.HisAddress> hisAddresses) {
            this.context = context;
            Places = hisAddresses;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // only when the list has no old view to reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.autocomplete_row,
                        parent, false);
                holder = new ViewHolder();

                holder.iconPlace = (ImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.place_name);
                holder.location = (TextView) convertView.findViewById(R.id.place_detail);
                holder.addAddr = (ImageButton) convertView.findViewById(R.id.img_stored_addr);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MainActivity.HisAddress data = Places.get(position);
            final String name = data.getmName();
            // The stored name is split on commas: the first part becomes the title and the second
            // the detail line; for "12 Le Loi, Hue, VN" the row shows "12 Le Loi" over " Hue", and
            // any later parts are not shown. Empty parts are kept, so "12 Le Loi," has a detail too.
            if (name != null) {
                if (name.contains(",")) {
                    String[] parts = name.split("[,]", -1);
                    Log.d("testfifo", "ABC str1: " + parts[0]);
                    Log.d("testfifo", "ABC str1: " + parts[1]);
                    holder.name.setText(parts[0]);
                    holder.location.setText(parts[1]);
                } else {
                    // Names without a comma fill only the title, and the detail is cleared so a
                    // recycled row does not keep an older detail text.
                    holder.name.setText(name);
                    holder.location.setText("");
                }

                holder.iconPlace.setImageDrawable(getResources().getDrawable(R.drawable.ic_history));
                // The row's add button only shows a toast with the entry's latitude; row taps are
                // handled by the list's item listener set in onCreate.
                holder.addAddr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getBaseContext(), "Button was clicked for list item "+data.getmLati(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches the row's child views so rebinding a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            TextView name;
            TextView location;
            ImageButton addAddr;
            ImageView iconPlace;
        }

        public Object getItem(int i) {
            return Places.get(i);
        }

        /**
         * The row position doubles as the item id, since entries carry no id of their own here.
         */
        public long getItemId(int i) {
            return i;
        }

        public int getCount() {
            return Places.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chondiachi_luu);
        actionBar = getSupportActionBar();
        // The pickup and destination fields and the mode toggle buttons live in this custom action
        // bar view and are looked up from it below.
        actionBar.setCustomView(R.layout.actionbar_view);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // MainActivity's my-location fix biases the autocomplete search; without one, its pickup
        // point does, as on EnterAddressActivity.
        Location here = MainActivity.mMap.getMyLocation();
        latitude = here != null ? here.getLatitude() : MainActivity.latdxfix;
        longitude = here != null ? here.getLongitude() : MainActivity.lngdxfix;
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // The intent must carry extras; an empty bundle leaves loai_diachi at 0.
        if (b.isEmpty()) {
            Log.d("HistoryDetailActivity", "Không Nhận được Dữ liệu");
        } else {
            loai_diachi = b.getInt("loai_diachi",0);
        }
        // The map arrives later in onMapReady; until then mMap is null, and the map-mode handler
        // below does nothing but set the pins (confirm is only shown in map mode).
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.address_map);
        mapFragment.getMapAsync(this);
        // This client is tied to the activity lifecycle by enableAutoManage; fetchLocation later
        // replaces the field with a second client, and getDeviceLocation reads whichever client
        // the field holds at that moment.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();
        mGoogleApiClient.connect();
        btnXacNhanDiem = (Button) findViewById(R.id.btn_xacnhandiem);
        lloAddressListView = (LinearLayout) findViewById(R.id.llo_address_listview);
        lloAddressMap = (RelativeLayout) findViewById(R.id.llo_address_map);
        // The screen starts in list mode: history and suggestions shown, map panel hidden.
        lloAddressListView.setVisibility(View.VISIBLE);
        lloAddressMap.setVisibility(View.GONE);
        nhapDiemDon = (EditText) actionBar.getCustomView().findViewById(R.id.enter_pickup);
        nhapDiemDen = (EditText) actionBar.getCustomView().findViewById(R.id.enter_dest);
        imgBtPPselAddr = (ImageButton) actionBar.getCustomView().findViewById(R.id.img_getaddr_type);
        imgBtPPselAddr2 = (ImageButton) actionBar
                .getCustomView()
                .findViewById(R.id.img_getaddr_type2);
        truotTimDiemDon = (ImageView) findViewById(R.id.locate_image_pickup);
        truotTimDiemDen = (ImageView) findViewById(R.id.locate_image_dest);
        // MainActivity.isMap tracks the mode: false in list mode, set true when the user switches
        // to picking on the map.
        MainActivity.isMap = false;
        // Switches to map mode; the panels swap and the camera moves to the user only when the map
        // has a my-location fix, otherwise only the flag and pin icons change.
        imgBtPPselAddr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.isMap = true;
                if (mMap != null && mMap.getMyLocation() != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            mMap.getMyLocation().getLatitude(),
                            mMap.getMyLocation().getLongitude()), DEFAULT_ZOOM));
                    imgBtPPselAddr.setVisibility(View.GONE);
                    imgBtPPselAddr2.setVisibility(View.VISIBLE);
                    lloAddressListView.setVisibility(View.GONE);
                    lloAddressMap.setVisibility(View.VISIBLE);
                    // Hides the keyboard so it does not cover the map and the pin.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(Address.getWindowToken(), 0); // hide keyboard
                    }

                }

                // Shows the pickup pin or the destination pin over the map centre, according to
                // which address MainActivity is collecting.
                if (MainActivity.isGettingPickUpAddress) {
                    truotTimDiemDon.setVisibility(View.VISIBLE);
                    truotTimDiemDen.setVisibility(View.GONE);
                }
                if (MainActivity.isGettingDestAddress) {
                    truotTimDiemDon.setVisibility(View.GONE);
                    truotTimDiemDen.setVisibility(View.VISIBLE);
                }
            }

        });
        // Returns to list mode; clearing the text makes the text watcher show the history list
        // again, since it shows history whenever the box is empty.
        imgBtPPselAddr2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.isMap = false;
                Address.setText("");
                imgBtPPselAddr.setVisibility(View.VISIBLE);
                imgBtPPselAddr2.setVisibility(View.GONE);
                lloAddressListView.setVisibility(View.VISIBLE);
                lloAddressMap.setVisibility(View.GONE);
            }

        });
        // Confirms the point under the centre pin: the coordinates come from the camera target,
        // not from the text in the box.
        btnXacNhanDiem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final double lat = mMap.getCameraPosition().target.latitude;
                final double lng = mMap.getCameraPosition().target.longitude;
                // Refuses while the box is empty or a reverse-geocode is still running, since the
                // text would then be blank or the "finding" placeholder.
                if (!Address.getText().toString().equals("") && !isGettingAddress) {
                    if (MainActivity.isGettingPickUpAddress) {
                        MainActivity.latdxfix=  lat;
                        MainActivity.lngdxfix = lng;
                    }
                    if (MainActivity.isGettingDestAddress) {
                        MainActivity.latdesfix = lat;
                        MainActivity.lngdesfix = lng;
                    }
                    // Resolves the address once more for the confirmed coordinates; the save or
                    // hand-off happens only in onSuccess, and onFailure tells the user, who stays
                    // on this screen.
                    new GetAddressTask(getApplicationContext(), new OnEventListener<String>() {

                        public void onSuccess(String address) {
                            // Kind 3 passes the point on to LuuDiaDiemActivity through
                            // "lat_from_chon", "lng_from_chon" and "address"; this screen stays
                            // open beneath it.
                            if (loai_diachi == 3){
                                Intent intent = new Intent(ChonDiaChiLuuActivity.this,LuuDiaDiemActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("loai_diachi",loai_diachi);
                                bundle.putDouble("lat_from_chon",lat);
                                bundle.putDouble("lng_from_chon",lng);
                                bundle.putString("address",address);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                String type;
                                // Maps the kind to the label string stored with the address and
                                // shown in MainActivity.
                                switch (loai_diachi){
                                    case 1:
                                        type = getString(R.string.address_nha_rieng);
                                        break;
                                    case 2:
                                        type = getString(R.string.address_co_quan);
                                        break;
                                    default:
                                        type = "unknown";
                                        break;
                                }
                                // lưu dữ liệu về thẳng Server.
                                requestSaveAddressToServer(lat,lng,address,type,loai_diachi);
                            }
                        }

                        public void onFailure(Exception e) {
                            Toast.makeText(getBaseContext(), R.string.address_luu_that_bai, Toast.LENGTH_SHORT).show();
                        }
                    }).execute(lat, lng);

                }
            }

        });
        // Optional text to prefill the search box with, applied after the text watcher is attached
        // so it also starts a search.
        if (getIntent().hasExtra("Search Text")) {
            preFilledText = getIntent().getStringExtra("Search Text");
        }

        fragmentManager = getSupportFragmentManager();
        Address = (EditText) findViewById(R.id.enter_pickup);
        // Each address kind gets its own hint; all three give the confirm button the same text.
        if (loai_diachi == 1){
            Address.setHint(R.string.address_enter_home_address);
            btnXacNhanDiem.setText(getString(R.string.address_btn_xacnhan));
        }
        if (loai_diachi == 2){
            Address.setHint(R.string.address_enter_company_address);
            btnXacNhanDiem.setText(getString(R.string.address_btn_xacnhan));
        }
        if (loai_diachi == 3){
            Address.setHint(R.string.address_enter_address);
            btnXacNhanDiem.setText(getString(R.string.address_btn_xacnhan));
        }

        mAutoCompleteList = (ListView) findViewById(R.id.searchResultLV);
        mHistoryAddress = (ListView) findViewById(R.id.list_his_addr);

        // The history list is shown only when MainActivity holds at least one recent address;
        // otherwise the suggestion list takes its place.
        if (MainActivity.arrReAddrList != null && MainActivity.arrReAddrList.size() > 0) {
            ListHisAddrAdapter listHisAddrAdapter = new ListHisAddrAdapter(this,
                    MainActivity.arrReAddrList);
            mHistoryAddress.setAdapter(listHisAddrAdapter);
        } else {
            mHistoryAddress.setVisibility(View.GONE);
            mAutoCompleteList.setVisibility(View.VISIBLE);
        }
        // A history tap reads MainActivity.arrReAddrList at the tapped position, the same list the
        // adapter was given, so positions line up.
        mHistoryAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                double lati;
                double longi;
                lati = MainActivity.arrReAddrList.get(position).getmLati();
                longi = MainActivity.arrReAddrList.get(position).getmLong();
                Log.e("test","CLICK ITEM ");
                if (MainActivity.isGettingPickUpAddress) {
                    MainActivity.latdxfix = lati;
                    MainActivity.lngdxfix = longi;
                }
                if (MainActivity.isGettingDestAddress) {
                    MainActivity.latdesfix = lati;
                    MainActivity.lngdesfix = longi;
                }
                // The stored name, with its comma parts intact, is used as the address text for
                // saving or hand-off.
                String address = MainActivity.arrReAddrList.get(position).getmName();
                if (loai_diachi == 3){
                    Intent intent = new Intent(ChonDiaChiLuuActivity.this,LuuDiaDiemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("loai_diachi",loai_diachi);
                    bundle.putDouble("lat_from_chon",lati);
                    bundle.putDouble("lng_from_chon",longi);
                    bundle.putString("address",address);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    String type;
                    switch (loai_diachi){
                        case 1:
                            type = getString(R.string.address_nha_rieng);
                            break;
                        case 2:
                            type = getString(R.string.address_co_quan);
                            break;
                        default:
                            type = "unknown";
                            break;
                    }
                    requestSaveAddressToServer(lati,longi,address,type,loai_diachi);
                }
            }
        });

        // Runtime permission checks exist only from API 23; below that the permission is granted
        // at install, so location is fetched directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fetchLocation();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

            } else {
                fetchLocation();
            }
        }

        // Debounces search: every text change drops the queued search and reposts it 500 ms later,
        // so typing "hue" quickly sends one request for "hue" half a second after the last key.
        Address.addTextChangedListener(new TextWatcher() {

            // Reads the box when it runs, not when it was posted, so the request always carries
            // the latest text.
            Runnable searchRunnable = new Runnable() {

                @Override
                public void run() {
                    // Cancels any request still queued or in flight under the same tag, so an
                    // older reply cannot replace newer suggestions.
                    MyApplication.volleyQueueInstance.cancelRequestInQueue(GETPLACESHIT);
                    request = new VolleyJSONRequest(Request.Method.GET, getPlaceAutoCompleteUrl(Address
                            .getText().toString()), null, null,
                            ChonDiaChiLuuActivity.this, ChonDiaChiLuuActivity.this);
                    request.setTag(GETPLACESHIT);
                    MyApplication.volleyQueueInstance.addToRequestQueue(request);
                }
            };

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows suggestions; clearing the box falls back to the history
                // list and queues no search.
                if (Address.getText().length() > 0) {
                    mHistoryAddress.setVisibility(View.GONE);
                    mAutoCompleteList.setVisibility(View.VISIBLE);
                    // The handler is created on first use; later changes only clear its pending
                    // callbacks before reposting.
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        handler = new Handler();
                    }
                    handler.postDelayed(searchRunnable, 500);
                } else {
                    mHistoryAddress.setVisibility(View.VISIBLE);
                    mAutoCompleteList.setVisibility(View.GONE);
                }
            }

        });
        Address.setText(preFilledText);
        // Puts the cursor after any prefilled text so typing continues it.
        Address.setSelection(Address.getText().length());

        /*
         * This is for the autocomplete for search addresses
         */
        mAutoCompleteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A suggestion tap turns its description into coordinates, first with the platform
            // Geocoder and then, on any failure, with an HTTP geocode request.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("Location Address", predictions.getPlaces().get(position)
                        .getPlaceDesc());
                // Records the chosen description as this activity's result under the autocomplete
                // result code.
                setResult(CUSTOM_AUTOCOMPLETE_REQUEST_CODE, intent);

                double lati = 0, longi = 0;
                String placeDesc = predictions.getPlaces().get(position).getPlaceDesc();
                Geocoder geocoder = new Geocoder(ChonDiaChiLuuActivity.this);
                try {
                    // Takes the first of up to five matches; an empty list makes get(0) throw,
                    // which, like a geocoder I/O error, lands in the fallback below.
                    List<android.location.Address> addresses = geocoder.getFromLocationName(placeDesc, 5);
                    android.location.Address firstMatch = addresses.get(0);
                    lati = firstMatch.getLatitude();
                    longi = firstMatch.getLongitude();
                    if (MainActivity.isGettingPickUpAddress) {
                        MainActivity.latdxfix = lati;
                        MainActivity.lngdxfix = longi;
                    }
                    if (MainActivity.isGettingDestAddress) {
                        MainActivity.latdesfix = lati;
                        MainActivity.lngdesfix = longi;
                    }
                } catch (Exception e) {
                    Log.d("getFromLocationName", " Error");
                    try {
                        Log.d("getLatLngFromAddress", " Start!");
                        // get() blocks this thread until the background HTTP lookup finishes and
                        // yields its LatLng or null.
                        LatLng location = new getLatLngFromAddress().execute(placeDesc).get();
                        // When the lookup returns null, lati and longi stay 0, MainActivity's
                        // fields keep their earlier values and nothing is saved below.
                        if (location != null) {
                            lati = location.latitude;
                            longi = location.longitude;
                            if (MainActivity.isGettingPickUpAddress) {
                                MainActivity.latdxfix = lati;
                                MainActivity.lngdxfix = longi;
                            }
                            if (MainActivity.isGettingDestAddress) {
                                MainActivity.latdesfix = lati;
                                MainActivity.lngdesfix = longi;
                            }
                        }
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
                // Neither geocoder found the place: nothing is saved or handed on at 0,0.
                if (lati == 0 && longi == 0) {
                    Toast.makeText(getBaseContext(), R.string.address_luu_that_bai, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same branching as the history and confirm paths: kind 3 hands off, other kinds
                // save straight to the server under a label.
                if (loai_diachi == 3){
                    Intent intentLuu = new Intent(ChonDiaChiLuuActivity.this,LuuDiaDiemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("loai_diachi",loai_diachi);
                    bundle.putDouble("lat_from_chon",lati);
                    bundle.putDouble("lng_from_chon",longi);
                    bundle.putString("address",placeDesc);
                    intentLuu.putExtras(bundle);
                    startActivity(intentLuu);
                } else {
                    String type;
                    switch (loai_diachi){
                        case 1:
                            type = getString(R.string.address_nha_rieng);
                            break;
                        case 2:
                            type = getString(R.string.address_co_quan);
                            break;
                        default:
                            type = "unknown";
                            break;
                    }
                    requestSaveAddressToServer(lati,longi,placeDesc,type,loai_diachi);
                }
            }
        });
    }

    /**
     * Sends one saved address to the server with the user's token; MainActivity's flag and label
     * are set only once the server reports it saved. With type "Home" and description "12 Le Loi"
     * the label becomes "Home, 12 Le Loi".
     */
    private void requestSaveAddressToServer(double lati, double longi, final String address, final String type, int loaiDiaChi){
        ApiDataService apiService = API.getAPIService();
        AddressSavedRequest addressSavedRequest = new AddressSavedRequest(lati,longi,address,type,loaiDiaChi);
        Call<GeneralResponse> call = apiService.themDiaChiLuu(MainActivity.mToken,addressSavedRequest);
        call.enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, retrofit2.Response<GeneralResponse> response) {
                // Status 1 counts as saved: CLEAR_TOP brings the existing MainActivity forward and
                // removes the screens above it, then this one finishes; any other status or a
                // missing body leaves the user here with a message.
                if (response.body() != null && response.body().getStatus() == 1) {
                    Log.e("LuuDiaDiemActivity","Luu Dữ liệu OK");
                        MainActivity.isChonDiaChiDuocLuu = true;
                        MainActivity.tenDiaChiDuocLuu = type+ ", "+address;
                        Intent intent = new Intent(ChonDiaChiLuuActivity.this,MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                } else {
                    Toast.makeText(getBaseContext(), R.string.address_luu_that_bai, Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure is told to the user too; nothing was saved.
            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Toast.makeText(getBaseContext(), R.string.address_luu_that_bai, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Reverse-geocodes one camera position off the UI thread, takes the device Geocoder's first
     * address line and falls back to an HTTP geocode query, then writes the result into the
     * address box.
     */
    public class getAddress extends AsyncTask<Double, Void, String> {

        String resultAddress = "";
        String errorMessage = "";

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(Double... params) {
            // Expects exactly two values, latitude then longitude, as passed by the camera
            // listener.
            Double mylat = params[0];
            Double mylong = params[1];
            Log.i("Delay:", "Delayed funtion start!");
            // Waits up to 5 × 100 ms before geocoding, leaving early once isGettingAddress has
            // been cleared by the last task's onPostExecute.
            for (int i = 0; i < 5; i++) {
                try {
                    Thread.sleep(100);
                    Log.i("Delay by Thread:", "Runningin loop number: " + i);
                    if (!isGettingAddress)
                        break;
                } catch (InterruptedException e) {
                    Log.i("Delay by Thread:", "Interupt!");
                }
            }

            // Uses the default locale so the address text matches the device language, and asks
            // for a single result.
            Geocoder geocoder = new Geocoder(ChonDiaChiLuuActivity.this, Locale.getDefault());
            List<android.location.Address> addresslist = null;
            Log.d("Geocoder", "doInBackground. ");
            try {
                addresslist = geocoder.getFromLocation(mylat, mylong, 1);
                Log.d("Geocoder", "doInBackground. get Address: " + addresslist);

            } catch (IOException e) {
                // Catch network or other I/O problems.
                errorMessage = "Service Not Available";
                Log.e("Geocoder", errorMessage, e);

            } catch (IllegalArgumentException illegalArgumentException) {
                // Catch invalid latitude or longitude values.
                errorMessage = "Invalid Latitude or Longitude Used";
                Log.e("Geocoder", errorMessage + ". " + "Latitude = " + mylat + ", Longitude = "
                        + mylong, illegalArgumentException);
            }

            // The first line of the first address is returned when the Geocoder finds one; a null
            // or empty list goes to the HTTP fallback.
            if (addresslist != null && addresslist.size() > 0) {
                return addresslist.get(0).getAddressLine(0);
            } else {
                Log.e("Geocoder", "Get address direct fromm google");
                JSONObject result = getLocationInfo(mylat, mylong);
                String currentLocation;
                try {
                    // getLocationInfo returns an empty object on any failure, so a missing
                    // "results" array or empty results throws here and the task returns "".
                    JSONArray addressArray = result.getJSONArray("results");
                    JSONObject addressObject = addressArray.getJSONObject(0);
                    currentLocation = addressObject.getString("formatted_address");
                    Log.d("Geocoder", "formattted address:" + currentLocation);
                    resultAddress = currentLocation;
                    return resultAddress;

                } catch (JSONException e) {
                    e.printStackTrace();
                    return resultAddress;
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread; an empty result leaves the box blank, which the confirm
            // button then refuses. A task overtaken by a later camera change writes nothing.
            if (this != lastGetAddress) {
                return;
            }
            Address.setText(result);
            isGettingAddress = false;
        }

        @Override
        protected void onPreExecute() {
            // Marks the lookup as running and shows the "finding" text before the background work
            // starts, so confirm is blocked in between.
            isGettingAddress = true;
            lastGetAddress = this;
            Address.setText(R.string.address_finding);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes this screen without saving.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keycode, @NonNull KeyEvent event) {
        // The Home key closes this screen and then ends the whole process.
        if (keycode == KeyEvent.KEYCODE_HOME) {
            Log.d("MainActivity", " Home button pressed!");
            finish();

            System.exit(0);
        }

        return super.onKeyDown(keycode, event);
    }

    /**
     * Pads the map by 70 dp at top and bottom; equal padding keeps the camera target at the
     * vertical screen centre under the pin while the controls sit clear of the edges.
     */
    void setPadding() {
        mMap.setPadding(0, MainActivity.getPixelsFromDp(this, 70), 0,
                MainActivity.getPixelsFromDp(this, 70));

    }

    /**
     * Builds the place autocomplete request URL for the given input.
     */
    public String getPlaceAutoCompleteUrl(String input) {
        // Builds a GET URL for place autocomplete: the input is URL-encoded as UTF-8, so "le loi"
        // becomes "le+loi", and results are biased to within 10000 m of the latitude and longitude
        // read in onCreate.
        StringBuilder urlString = new StringBuilder();

        urlString.append("https://maps.googleapis.com/maps/api/place/autocomplete/json");
        urlString.append("?input=");

        try {
            // If encoding fails, the input is left out and the URL goes on with an empty query.
            urlString.append(URLEncoder.encode(input, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /* This will set the results to be more near to the current location */
        urlString.append("&location=");
        urlString.append(latitude + "," + longitude);
        urlString.append("&radius=10000&language=vn");
        urlString.append("&key=YOUR_PLACES_API_KEY");

        // The API key is left out of the log.
        Log.d("FINAL URL:::   ", urlString.substring(0, urlString.indexOf("&key=")));
        return urlString.toString();
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(String response) {
        Log.d("PLACES RESULT:::", response);

        // Parses the reply into PlacePredictions with Gson; the adapter is built on the first
        // reply and later replies refill it in place.
        predictions = new Gson().fromJson(response, PlacePredictions.class);
        if (mAutoCompleteAdapter == null) {
            mAutoCompleteAdapter = new AutoCompleteAdapter(this, predictions.getPlaces(), this);
            mAutoCompleteList.setAdapter(mAutoCompleteAdapter);
        } else {
            // Refilling the same adapter keeps the list view bound while the new places replace
            // the old ones.
            mAutoCompleteAdapter.clear();
            mAutoCompleteAdapter.addAll(predictions.getPlaces());
            mAutoCompleteAdapter.notifyDataSetChanged();
            mAutoCompleteList.invalidate();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /*
     * Called by Google Play services if the connection to GoogleApiClient drops because
     * of an error.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
    }

    /**
     * Builds a second client with only the location API and without lifecycle management,
     * replacing the field set in onCreate.
     */
    protected synchronized void buildGoogleApiClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Called once the location permission is known to be held, from onCreate; connects the freshly
     * built client.
     */
    public void fetchLocation() {

        buildGoogleApiClient();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();

    }

    /**
     * History list view, found in onCreate and toggled with the suggestion list by the text
     * watcher.
     */
    private ListView mHistoryAddress;

    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Resets the flag first, so a denied or cancelled request, whose arrays may be empty,
        // leaves location features off.
        mLocationPermissionGranted = false;
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
            }
        }
        // Applies a grant to the my-location layer; it returns at once if the map is not ready
        // yet. After a refusal it is not called, since it would ask again.
        if (mLocationPermissionGranted) {
            updateLocationUI();
        }
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        // From here the map drives the screen: styling, the my-location layer, the first camera
        // position, and a listener that reverse-geocodes each new centre.
        mMap = map;

        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = mMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.map_style_2));

            // setMapStyle returns false when the JSON cannot be parsed; the map then keeps its
            // default style.
            if (!success) {
                Log.e("adress_map", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("adress_map", "Can't find style. Error: ", e);
        }
        // Turn on the My Location layer and the related control on the map.
        updateLocationUI();

        // Get the current location of the device and set the position of the map.
        getDeviceLocation();
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Every camera change starts a new getAddress task for the current centre; the tasks share
        // isGettingAddress, which stays set until the last one started finishes.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("pushnotification",
                        "lat: " + mMap.getCameraPosition().target.latitude + "; lng: "
                                + mMap.getCameraPosition().target.longitude);
                getAddress getAddressinbg = new getAddress();
                getAddressinbg.execute(mMap.getCameraPosition().target.latitude,
                        mMap.getCameraPosition().target.longitude);
            }
        });

        // Padding is applied last, after the first camera move in getDeviceLocation.
        setPadding();
    }

    /**
     * Fetches reverse-geocode JSON for a coordinate over HTTP, blocking the calling thread, and is
     * called from getAddress's background work. Any network or parse failure yields an empty
     * JSONObject rather than null, so callers fail on the missing "results" key.
     */
    public JSONObject getLocationInfo(Double lat, Double lng) {

        HttpURLConnection connection = null;
        final String urlString = "https://maps.google.com/maps/api/geocode/json?latlng=" + lat + ","
                + lng + "&sensor=true";
        Log.d("getLocationInfo", " url: " + urlString);
        String jsonStr = "";

        try {
            Log.d("getLocationInfo", "Start!");
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inStream = null;
            // Status codes below 400 read the normal body; others read the error stream, whose
            // text then fails to parse or lacks results.
            if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                Log.d("getLocationInfo", "ResponseMessage :" + connection.getResponseMessage());
                inStream = connection.getInputStream();
            } else
                inStream = connection.getErrorStream();

            jsonStr = getStringFromInputStream(inStream);
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // Finished with the network connection, so we can disconnect it.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Starts from an empty object so an empty or malformed body still returns a non-null
        // value.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobject;

    }

    /**
     * Reads the whole stream into one string with line breaks dropped, which keeps JSON intact; on
     * a read error it returns what was read so far.
     */
    public static String getStringFromInputStream(InputStream stream) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(stream));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            // Return whatever was read so far.
        } finally {
            // The reader is closed in finally, which also closes the wrapped stream whether
            // reading ended normally or not.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return sb.toString();

    }

    /**
     * Turns the my-location layer and button on or off to match the permission; when the
     * permission is missing it also requests it, and the answer comes back through
     * onRequestPermissionsResult, which calls this again once it is granted.
     */
    private void updateLocationUI() {
        if (mMap == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
        if (mLocationPermissionGranted) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            mMap.setMyLocationEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            // Forgets the last location so getDeviceLocation falls back to the default camera
            // target.
            mLastLocation = null;
        }
    }

    /**
     * Centres the map at zoom 15 on the last known device location, or on mDefaultLocation when
     * none is available, and hides the my-location button in that fallback case.
     */
    private void getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
        if (mLocationPermissionGranted) {
            // Reads the fused provider's cached fix from the current client; it stays null when no
            // fix is cached, and the default target is used.
            mLastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
        }

        // Set the map's camera position to the current location of the device.
        if (mLastLocation != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mLastLocation.getLatitude(),
                            mLastLocation.getLongitude()), DEFAULT_ZOOM));
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            Log.d("testmapaddress", "Current location is null. Using defaults.");
            mMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleManager's chosen locale before any resources are
        // loaded, so strings and layouts follow the app's language setting.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    /**
     * Forward-geocodes an address description over HTTP, as the fallback when the platform
     * Geocoder fails, and returns a LatLng or null.
     */
    private class getLatLngFromAddress extends AsyncTask<String, Void, LatLng> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected LatLng doInBackground(String... params) {

            // The description is percent-encoded as UTF-8: "12 Le Loi, Huế" becomes
            // "12%20Le%20Loi%2C%20Hu%E1%BA%BF".
            String encodedLoc = Uri.encode(params[0]);
            String url = String
                    .format("https://maps.google.com/maps/api/geocode/json?address=%s&sensor=false",
                            encodedLoc);
            Log.d("getLatLngFromAddress", " url: " + url);
            HttpURLConnection conn = null;
            try {
                InputStream inputStream = null;
                Log.d("getLatLngFromAddress: ", "Start!");
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoInput(true);
                conn.connect();
                // Only status codes below 400 are parsed; any other status logs and ends with
                // null.
                if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    Log.d("getLatLngFromAddress", " ResponseMessage :" + conn.getResponseMessage());
                    inputStream = conn.getInputStream();
                    StringBuffer buffer = new StringBuffer();
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (buffer.toString() != null) {
                        Log.d("response", "" + buffer);
                        JSONObject json = new JSONObject(buffer.toString());
                        // Reads results[0].geometry.location; an empty results array or a missing
                        // key throws, and the catch below turns that into a null result.
                        double lng = ((JSONArray) json.get("results")).getJSONObject(0)
                                .getJSONObject("geometry").getJSONObject("location")
                                .getDouble("lng");

                        double lat = ((JSONArray) json.get("results")).getJSONObject(0)
                                .getJSONObject("geometry").getJSONObject("location")
                                .getDouble("lat");
                        LatLng geoCode = new LatLng(lat, lng);
                        return geoCode;
                    } else
                        Log.d("response", "" + buffer);
                } else
                    Log.d("inputStream", "" + conn.getErrorStream());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached on every failure path, so callers must treat null as "no coordinates found".
            return null;
        }

        @Override
        protected void onPostExecute(LatLng result) {
            // Clears the shared flag when the lookup ends, which also lets any waiting getAddress
            // delay loop stop early.
            isGettingAddress = false;
        }
    }
}

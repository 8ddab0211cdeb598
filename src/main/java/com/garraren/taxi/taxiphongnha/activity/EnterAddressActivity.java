/*
 * Lets the user pick a pickup or destination address in one of four ways and returns it to the
 * calling screen as a "Location Address" extra, with a result code that tells which way was used.
 * A text field drives a debounced Places autocomplete search. A history list and a home/work/saved
 * list come from static lists in MainActivity. A map mode reverse-geocodes the camera centre
 * through the getAddress task. MainActivity.isGettingPickUpAddress and isGettingDestAddress decide
 * whether chosen coordinates go into MainActivity's pickup fields (latdxfix, lngdxfix) or
 * destination fields (latdesfix, lngdesfix) before finish. Saved addresses can be deleted on the
 * server, after which the list is fetched again and rebuilt through themDiaChi.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.AddressSavedResponse;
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
import com.google.android.gms.maps.CameraUpdate;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own listener for the map, the Volley autocomplete request and the Google API client,
 * so all of those callbacks arrive in this activity.
 */
public class EnterAddressActivity extends BaseActivity implements
        OnMapReadyCallback,
        Response.Listener<String>,
        Response.ErrorListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    // map
    RelativeLayout lloAddressMap;
    /**
     * lloAddressListView and lloAddressMap are toggled as a pair: list mode shows the first and
     * hides the second, map mode does the reverse. onCreate starts in list mode.
     */
    LinearLayout lloAddressListView;
    /**
     * Set by the permission checks in updateLocationUI, getDeviceLocation and
     * onRequestPermissionsResult; it decides whether the map's my-location layer is switched on.
     */
    private boolean mLocationPermissionGranted;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     * onCreate passes it too, so that request is handled by the same case.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * Camera target that getDeviceLocation falls back to when the fused provider has no last
     * location.
     */
    private final LatLng mDefaultLocation = new LatLng(10.8523341, 106.2106085);
    private static final int DEFAULT_ZOOM = 15;
    private static final int MY_PERMISSIONS_REQUEST_LOC = 1;
    /**
     * Used as a result code, not a request code: the confirm button in map mode passes it to
     * setResult.
     */
    private static final int TRUOT_MAP_ADDRESS_REQUEST_CODE = 4;

    public static ArrayList<MainActivity.HisAddress> arrReAddrList;

    private ImageButton imgBtPPselAddr;
    private ImageButton imgBtPPselAddr2;

    private Button btnXacNhanDiem;

    private ListView mAutoCompleteList;

    private PlacePredictions predictions;

    private ListView mHistoryAddress;

    private AutoCompleteAdapter mAutoCompleteAdapter;

    private VolleyJSONRequest request;

    private Handler handler;

    private FragmentManager fragmentManager;

    private ImageView truotTimDiemDon, truotTimDiemDen;

    private ActionBar actionBar;

    private EditText nhapDiemDen, nhapDiemDon;

    private EditText Address;

    private ImageView searchBtn;

    private String preFilledText;

    /**
     * Volley tag shared by every autocomplete request, so a new keystroke can cancel requests
     * still queued from earlier ones through cancelRequestInQueue.
     */
    private String GETPLACESHIT = "places_hit";

    /**
     * Like HISTORY_ADDRESS_REQUEST_CODE and TRUOT_MAP_ADDRESS_REQUEST_CODE, this is passed to
     * setResult as the result code. The autocomplete path returns 2, history 3, map 4 and the
     * saved-address list the literal 5.
     */
    private int CUSTOM_AUTOCOMPLETE_REQUEST_CODE = 2;

    private int HISTORY_ADDRESS_REQUEST_CODE = 3;

    private View viewNhaCoQuan;
    private ListView mNhaCoquanList;
    private ListNhaCoQuanAdapter adapterListCoQuan;

    public FloatingActionButton FAB;

    /**
     * Snapshot of MainActivity's pickup coordinates taken in onCreate. getPlaceAutoCompleteUrl
     * sends them as the location bias, so later changes to the pickup do not move the bias while
     * this screen is open.
     */
    double latitude, longitude;
    /**
     * Holds three rows once themDiaChi has run: index 0 home, index 1 work, index 2 the entry that
     * opens ThemDiaChiActivity. A latitude of 0 marks a home or work row that has no saved address
     * yet.
     */
    List<AddressSavedResponse> fixedListAddr = new ArrayList<>();

    String myProvine = "";
    ArrayAdapter<MainActivity.HisAddress> adapter = null;
    /**
     * True from getAddress.onPreExecute until onPostExecute. While it is set the confirm button
     * ignores taps, so the "finding" placeholder text is never returned as an address.
     */
    private boolean isGettingAddress = false;
    /**
     * The getAddress task started last; only its answer is written, so an earlier one finishing
     * later neither clears isGettingAddress nor writes an older address.
     */
    private getAddress lastGetAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_address);
        // Set up the action bar.
        actionBar = getSupportActionBar();
        // The custom view holds the entry fields and the mode buttons; DISPLAY_SHOW_CUSTOM below
        // is what makes it appear in the action bar.
        actionBar.setCustomView(R.layout.actionbar_view);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        latitude = MainActivity.latdxfix;
        longitude = MainActivity.lngdxfix;

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.address_map);
        // getMapAsync calls onMapReady later. Until then mMap is null, which the map-mode button
        // checks before switching.
        mapFragment.getMapAsync(this);

        // Construct a GoogleApiClient for the {@link Places#GEO_DATA_API} using AutoManage
        // functionality, which automatically sets up the API client to handle Activity lifecycle
        // events. If your activity does not extend FragmentActivity, make sure to call connect()
        // and disconnect() explicitly.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */,
                        this /* OnConnectionFailedListener */)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();
        // fetchLocation, called further down in onCreate, can assign a new client to this same
        // field; getDeviceLocation reads whichever client the field holds at that moment.
        mGoogleApiClient.connect();

        btnXacNhanDiem = (Button) findViewById(R.id.btn_xacnhandiem);
        lloAddressListView = (LinearLayout) findViewById(R.id.llo_address_listview);
        lloAddressMap = (RelativeLayout) findViewById(R.id.llo_address_map);
        lloAddressListView.setVisibility(View.VISIBLE);
        lloAddressMap.setVisibility(View.GONE);
        // These views come from the action bar's custom view set above, so they can only be looked
        // up after setCustomView.
        nhapDiemDon = (EditText) actionBar.getCustomView().findViewById(R.id.enter_pickup);
        nhapDiemDen = (EditText) actionBar.getCustomView().findViewById(R.id.enter_dest);
        imgBtPPselAddr = (ImageButton) actionBar.getCustomView().findViewById(R.id.img_getaddr_type);
        imgBtPPselAddr2 = (ImageButton) actionBar.getCustomView().findViewById(R.id.img_getaddr_type2);
        truotTimDiemDon = (ImageView) findViewById(R.id.locate_image_pickup);
        truotTimDiemDen = (ImageView) findViewById(R.id.locate_image_dest);
        // FAB takes the place of the map's built-in my-location button, which onMapReady hides.
        FAB = findViewById(R.id.myLocationButton);
        // Only installs a click listener; the listener reads mMap when it is tapped, not now.
        userLocationFAB();
        // Static flag on MainActivity recording map mode. It is set false here because the screen
        // opens in list mode, and the two toggle buttons flip it.
        MainActivity.isMap = false;
        // Builds the home/work/saved list from MainActivity.listThemDiaChi. It must run after
        // setContentView because it looks up the list view by id.
        themDiaChi();
        imgBtPPselAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.isMap = true;
                // The camera jumps to the my-location of MainActivity's static map, not this one,
                // at zoom 15, when that map has a fix; otherwise it stays where getDeviceLocation
                // put it. The mode switch happens only once this activity's map is ready; a tap
                // before onMapReady only changes the marker images below.
                if (mMap != null) {
                    if (MainActivity.mMap.getMyLocation() != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(MainActivity.mMap.getMyLocation().getLatitude(), MainActivity.mMap.getMyLocation().getLongitude()), DEFAULT_ZOOM));
                    }
                    imgBtPPselAddr.setVisibility(View.GONE);
                    imgBtPPselAddr2.setVisibility(View.VISIBLE);
                    lloAddressListView.setVisibility(View.GONE);
                    lloAddressMap.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        // Address is assigned later in onCreate, but this listener runs only on a
                        // tap, by which time it is set.
                        imm.hideSoftInputFromWindow(Address.getWindowToken(), 0);
                    }
                }
                // Shows the marker image for the kind of address being picked. If both flags are
                // set, the destination image wins because its check runs second.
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


        imgBtPPselAddr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.isMap = false;
                // Clearing the text goes through the text watcher, which hides autocomplete
                // results and shows the history list again.
                Address.setText("");
                imgBtPPselAddr.setVisibility(View.VISIBLE);
                imgBtPPselAddr2.setVisibility(View.GONE);
                lloAddressListView.setVisibility(View.VISIBLE);
                lloAddressMap.setVisibility(View.GONE);
            }
        });
        btnXacNhanDiem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text, or a reverse-geocode still running, means no address is ready, so
                // the tap is ignored.
                if (Address.getText().toString().equals("") || isGettingAddress == true) {
                    return;
                }
                if (MainActivity.isGettingPickUpAddress) {
                    // The camera target, not the geocoded text, becomes the stored coordinate. If
                    // both flags were set, both coordinate pairs would be written.
                    MainActivity.latdxfix = mMap.getCameraPosition().target.latitude;
                    MainActivity.lngdxfix = mMap.getCameraPosition().target.longitude;

                }
                if (MainActivity.isGettingDestAddress) {
                    MainActivity.latdesfix = mMap.getCameraPosition().target.latitude;
                    MainActivity.lngdesfix = mMap.getCameraPosition().target.longitude;
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Location Address", Address.getText().toString());
                setResult(TRUOT_MAP_ADDRESS_REQUEST_CODE, returnIntent);
                finish();
            }
        });

        // Optional extra. When it is absent, preFilledText stays null and the setText further down
        // leaves the field empty.
        if (getIntent().hasExtra("Search Text")) {
            preFilledText = getIntent().getStringExtra("Search Text");
        }

        fragmentManager = getSupportFragmentManager();
        // Address is the field the rest of the screen reads and writes: the text watcher, the
        // getAddress task in map mode and every confirm path.
        Address = (EditText) findViewById(R.id.enter_pickup);
        if (MainActivity.isGettingPickUpAddress) {
            Address.setHint(R.string.enter_pickup);
            btnXacNhanDiem.setText(R.string.xac_nhan_diem_don);
        }
        if (MainActivity.isGettingDestAddress) {
            Address.setHint(R.string.enter_dest);
            btnXacNhanDiem.setText(R.string.xac_nhan_diem_den);
        }
        mAutoCompleteList = (ListView) findViewById(R.id.searchResultLV);
        mHistoryAddress = (ListView) findViewById(R.id.list_his_addr);
        // code hien thi lich su

        if (MainActivity.arrReAddrList != null && MainActivity.arrReAddrList.size() > 0) {
            // History rows are shown only when MainActivity.arrReAddrList has entries. Otherwise
            // the history list is hidden and the autocomplete list takes its place.
            ListHisAddrAdapter adapter = new ListHisAddrAdapter(this, MainActivity.arrReAddrList);
            mHistoryAddress.setAdapter(adapter);
        } else {
            mHistoryAddress.setVisibility(View.GONE);
            mAutoCompleteList.setVisibility(View.VISIBLE);
        }

        // Choosing a history row writes its stored coordinates into MainActivity and returns its
        // full stored name with result code 3.
        mHistoryAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("test", "CLICK ITEM ");
                if (MainActivity.isGettingPickUpAddress) {
                    // The position indexes MainActivity.arrReAddrList directly, the same list the
                    // adapter was built from, so that list must not change while this screen shows
                    // it.
                    MainActivity.latdxfix = MainActivity.arrReAddrList.get(position).getmLati();
                    MainActivity.lngdxfix = MainActivity.arrReAddrList.get(position).getmLong();
                }
                if (MainActivity.isGettingDestAddress) {
                    MainActivity.latdesfix = MainActivity.arrReAddrList.get(position).getmLati();
                    MainActivity.lngdesfix = MainActivity.arrReAddrList.get(position).getmLong();
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Location Address", MainActivity.arrReAddrList.get(position).getmName());
                setResult(HISTORY_ADDRESS_REQUEST_CODE, returnIntent);
                finish();
            }
        });

        // Below API 23 permissions are granted at install, so the location client is built at
        // once. From 23 on, it is built only if fine location is already granted; otherwise a
        // request is made with code 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fetchLocation();
        } else {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            } else {
                fetchLocation();
            }
        }

        // The watcher also sees text set by code, such as the prefilled text below and the address
        // written by getAddress in map mode, and treats it like typed text.
        Address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text switches from history to autocomplete results; empty text switches
                // back.
                if (Address.getText().length() > 0) {
                    mHistoryAddress.setVisibility(View.GONE);
                    mAutoCompleteList.setVisibility(View.VISIBLE);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Cancels any request still queued from an earlier keystroke before
                            // queueing one for the current text.
                            MyApplication.volleyQueueInstance.cancelRequestInQueue(GETPLACESHIT);
                            // The URL is built when the runnable runs, not when it is posted, so
                            // it uses the text as it stands after the pause.
                            request = new VolleyJSONRequest(Request.Method.GET,
                                    getPlaceAutoCompleteUrl(Address.getText().toString()),
                                    null,
                                    null,
                                    EnterAddressActivity.this,
                                    EnterAddressActivity.this);
                            request.setTag(GETPLACESHIT);
                            MyApplication.volleyQueueInstance.addToRequestQueue(request);
                        }
                    };

                    // Debounce: each keystroke removes the pending runnable and posts a new one
                    // 500 ms out, so a request is sent only after a pause in typing. Typing "abc"
                    // with 200 ms between keys sends one request, for "abc", 500 ms after the "c".
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        handler = new Handler();
                    }
                    handler.postDelayed(runnable, 500);
                } else {
                    mHistoryAddress.setVisibility(View.VISIBLE);
                    mAutoCompleteList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Set after the watcher is attached, so a prefilled search text starts a search at once;
        // the cursor is then moved to the end of the text.
        Address.setText(preFilledText);
        Address.setSelection(Address.getText().length());

        // Picking a suggestion returns only its description text, with result code 2. Unlike the
        // other paths, no coordinates are written to MainActivity here.
        mAutoCompleteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                // predictions holds the last parsed autocomplete response, the same list
                // onResponse loaded into the adapter, so the clicked position indexes matching
                // data.
                returnIntent.putExtra("Location Address", predictions.getPlaces().get(position).getPlaceDesc());
                setResult(CUSTOM_AUTOCOMPLETE_REQUEST_CODE, returnIntent);
                finish();
            }
        });
    }

    private void userLocationFAB() {
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses this screen's map. The tap does nothing while getMyLocation returns null.
                if (mMap.getMyLocation() != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude()), DEFAULT_ZOOM);
                    mMap.moveCamera(cameraUpdate);
                }

            }
        });
    }

    //    ======================================================================================
    //                          QUAN LY DIA CHI NHA - CO QUAN
    //    ======================================================================================
    public void themDiaChi() {
        // Three placeholder rows with 0.0 coordinates and prompt names. Each stays unless a saved
        // address of the matching kind replaces it below.
        AddressSavedResponse address = new AddressSavedResponse(0.0, 0.0, "", getString(R.string.address_them_dia_chi_nha), MainActivity.ADDR_TYPE_NHA);
        fixedListAddr.add(0, address);
        AddressSavedResponse address1 = new AddressSavedResponse(0.0, 0.0, "", getString(R.string.address_them_dia_chi_co_quan), MainActivity.ADDR_TYPE_COQUAN);
        fixedListAddr.add(1, address1);
        AddressSavedResponse address2 = new AddressSavedResponse(0.0, 0.0, "", getString(R.string.address_them_dia_chi_da_luu), MainActivity.ADDR_TYPE_NORMAL);
        fixedListAddr.add(2, address2);

        // A saved entry of kind 1 replaces the home placeholder and one of kind 2 replaces the
        // work placeholder, each renamed to the fixed localized label. If two saved entries share
        // a kind, the later one wins.
        for (AddressSavedResponse item : MainActivity.listThemDiaChi) {
            if (item.getLoaiDiaChi() == 1) {
                item.setName(getString(R.string.address_nha_rieng));
                fixedListAddr.set(0, item);
            }
            if (item.getLoaiDiaChi() == 2) {
                item.setName(getString(R.string.address_co_quan));
                fixedListAddr.set(1, item);
            }
        }

        // Kind 3 entries are collected into MainActivity.listThemDiaChiKhac instead of this list.
        // getDiaChiLuu clears that list before calling here again, so a reload does not add them
        // twice.
        for (AddressSavedResponse item : MainActivity.listThemDiaChi) {
            if (item.getLoaiDiaChi() == 3 && !MainActivity.listThemDiaChiKhac.contains(item)) {
                MainActivity.listThemDiaChiKhac.add(item);
            }
        }

        mNhaCoquanList = (ListView) findViewById(R.id.list_nha_coquan_addr);
        // A new adapter and new listeners are installed on every call, so a call after a reload
        // replaces the old ones.
        adapterListCoQuan = new ListNhaCoQuanAdapter(EnterAddressActivity.this, fixedListAddr);
        mNhaCoquanList.setAdapter(adapterListCoQuan);

        // Bat su kien nhan giu
        mNhaCoquanList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int pos, long id) {

                // Only home and work rows that hold a real address (non-zero latitude) offer
                // deletion. Returning true consumes the long press, so the click listener does not
                // also fire.
                if (pos == 0 || pos == 1) {
                    if (fixedListAddr.get(pos).getLat() != 0) {
                        new AlertDialog.Builder(EnterAddressActivity.this)
                                .setMessage(getString(R.string.address_ban_muon_xoa_dia_chi))
                                .setPositiveButton("Xoá", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Xoa dia chi
                                        int id = fixedListAddr.get(pos).getId();
                                        // Sends the server id of the saved entry. The list is
                                        // refreshed only after the server reports success.
                                        deleteAddress(id);
                                    }
                                })
                                .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                }
                return true;
            }
        });

        mNhaCoquanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 2 always opens ThemDiaChiActivity, whatever it holds.
                if (position == 2) {
                    Log.e("test", "CLICK ITEM ");
                    Intent intent = new Intent(EnterAddressActivity.this, ThemDiaChiActivity.class);
                    startActivity(intent);
                    return;
                }
                if (fixedListAddr.get(position).getLat() == 0) {
                    // An empty home or work row opens ChonDiaChiLuuActivity with kind position +
                    // 1. Row 0 sends 1 (home) and row 1 sends 2 (work), the same numbers
                    // themDiaChi matches on.
                    goToChonDiaChi(position + 1);
                    return;
                }

                // Both coordinates come from the saved entry. As on the other paths, the pickup
                // and destination flags decide which MainActivity pair is written.
                if (MainActivity.isGettingPickUpAddress) {
                    MainActivity.latdxfix = fixedListAddr.get(position).getLat();
                    MainActivity.lngdxfix = fixedListAddr.get(position).getLng();
                }
                if (MainActivity.isGettingDestAddress) {
                    MainActivity.latdesfix = fixedListAddr.get(position).getLat();
                    MainActivity.lngdesfix = fixedListAddr.get(position).getLng();
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Location Address",
                        fixedListAddr.get(position).getName() + ", " + fixedListAddr.get(position).getDiaChi());
                // Returns the label and the street joined by ", ": label "X" with address "Y"
                // gives "X, Y". The result code is 5.
                setResult(5, returnIntent);
                finish();

            }
        });
    }

    private void deleteAddress(int id) {
        // The call is asynchronous through Retrofit. A network failure is told to the user; a
        // response without status 1 is dropped without any message.
        API.getAPIService().xoaDiaChi(MainActivity.mToken, id).enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, retrofit2.Response<GeneralResponse> response) {
                if (response.isSuccessful()
                        && response.body().getStatus() == 1) {
                    Toast.makeText(getBaseContext(), "Xoá địa chỉ thành công.", Toast.LENGTH_SHORT).show();
                    // fixedListAddr is emptied and the saved list is fetched again. themDiaChi
                    // then refills that same list object and installs a fresh adapter over it.
                    fixedListAddr.clear();
                    adapterListCoQuan.notifyDataSetChanged();
                    getDiaChiLuu();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Toast.makeText(getBaseContext(), "Không xoá được địa chỉ.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getDiaChiLuu() {
        API.getAPIService().getDiaChiLuu(MainActivity.mToken).enqueue(new retrofit2.Callback<List<AddressSavedResponse>>() {
            @Override
            public void onResponse(Call<List<AddressSavedResponse>> call, retrofit2.Response<List<AddressSavedResponse>> response) {
                // An answer with a body, an empty list included, replaces both static lists; an
                // error answer keeps them. themDiaChi rebuilds the rows either way.
                if (response.body() != null) {
                    MainActivity.listThemDiaChi.clear();
                    MainActivity.listThemDiaChiKhac.clear();
                    // The response list object itself becomes MainActivity.listThemDiaChi.
                    MainActivity.listThemDiaChi = response.body();
                }
                themDiaChi();
            }

            // A failed reload rebuilds the rows from the lists as they stand.
            @Override
            public void onFailure(Call<List<AddressSavedResponse>> call, Throwable t) {
                themDiaChi();
            }
        });
    }

    /**
     * The kind travels as the "loai_diachi" int extra. startActivity is used, so nothing comes
     * back to this screen from it.
     */
    private void goToChonDiaChi(int loaiDiaChi) {
        Intent intent = new Intent(EnterAddressActivity.this, ChonDiaChiLuuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("loai_diachi", loaiDiaChi);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //    ======================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes the screen without setting a result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                Log.d("MainActivity", " Home button pressed!");
                finish();
                // On the home key the whole process is ended after finishing, not just this
                // activity.
                System.exit(0);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    void setPadding() {
        // Equal top and bottom padding of 150 dp, converted to pixels by
        // MainActivity.getPixelsFromDp, keeps the camera target at the vertical centre of the view
        // while the map's own controls move in from the edges.
        mMap.setPadding(0, MainActivity.getPixelsFromDp(this, 150), 0, MainActivity.getPixelsFromDp(this, 150));
    }

    /**
     * Builds the Places Autocomplete request: the typed text URL-encoded, a location bias from
     * latitude and longitude with a 10000 m radius, language vn, and the key from resources
     * appended last. An input of "le loi" is sent as "le+loi". If encoding throws, the input value
     * is left empty.
     */
    public String getPlaceAutoCompleteUrl(String input) {
        StringBuilder urlString = new StringBuilder();
        urlString.append("https://maps.googleapis.com/maps/api/place/autocomplete/json");
        urlString.append("?input=");
        try {
            urlString.append(URLEncoder.encode(input, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        urlString.append("&location=");
        urlString.append(latitude + "," + longitude); // append lat long of current location to show
        // nearby results.
        urlString.append("&radius=10000&language=vn");

        // logged before the API key is appended so the key stays out of the log
        Log.d("FINAL URL:::   ", urlString.toString());
        urlString.append("&key=" + getString(R.string.google_api_key_places));
        return urlString.toString();
    }

    @Override
    public void onResponse(String response) {
        Log.d("PLACES RESULT:::", response);
        Gson gson = new Gson();
        // Gson maps the JSON body onto PlacePredictions. The first response creates the adapter;
        // later ones replace its contents in place, so the list view keeps the same adapter.
        predictions = gson.fromJson(response, PlacePredictions.class);
        if (mAutoCompleteAdapter == null) {
            mAutoCompleteAdapter = new AutoCompleteAdapter(this, predictions.getPlaces(), this);
            mAutoCompleteList.setAdapter(mAutoCompleteAdapter);
        } else {
            mAutoCompleteAdapter.clear();
            mAutoCompleteAdapter.addAll(predictions.getPlaces());
            mAutoCompleteAdapter.notifyDataSetChanged();
            mAutoCompleteList.invalidate();
        }
    }

    /**
     * Error method for the Volley request
     *
     * @param error Contains information about the error
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * The three client callbacks are left empty. The location is read from onMapReady, not after
     * onConnected.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

//    ======================================================================================
//                          XU LY TIM KIEM VA LAY DIA CHI TU MAP
//    ======================================================================================

    protected synchronized void buildGoogleApiClient() {
        // Builds a client with only the location API and no auto-manage, replacing whatever
        // mGoogleApiClient held. Unlike the client built in onCreate, its connection is not tied
        // to the activity lifecycle.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void fetchLocation() {
        buildGoogleApiClient();
        // Only builds and connects the client; the location itself is read later, in
        // getDeviceLocation.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

//    ======================================================================================
//                        XU LY MAP
//    ======================================================================================

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The flag is reset first, so any answer other than a grant for code 1 leaves it false.
        // Only a grant is applied to the map: after a refusal updateLocationUI would ask again.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
        if (mLocationPermissionGranted) {
            updateLocationUI();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Map setup starts here. The map-mode button and the confirm button in onCreate rely on
        // mMap having been set by this call.
        mMap = googleMap;
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = mMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.map_style_2));

            // A style that fails to parse, or a missing resource, is only logged; the map keeps
            // its default look.
            if (!success) {
                Log.e("adress_map", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("adress_map", "Can't find style. Error: ", e);
        }

        // Prompt the user for permission.
        updateLocationUI();
        // Get the current location of the device and set the position of the map.
        getDeviceLocation();
        // Runs after updateLocationUI and getDeviceLocation, which may have enabled the built-in
        // button, so that button ends up hidden and FAB is used instead.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Each camera change starts a new getAddress task for the new centre, so dragging the map
        // runs several tasks. Only the last one started writes the field when it finishes.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("pushnotification", "lat: " + mMap.getCameraPosition().target.latitude + "; lng: " + mMap.getCameraPosition().target.longitude);
                new getAddress().execute(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude);
            }
        });
        setPadding();

    }

    /**
     * Fallback reverse geocode over a blocking HttpURLConnection, so it must run off the main
     * thread, as it does inside getAddress. Codes below 400 read the body; others read the error
     * stream. On an IOException, or a body that is not JSON, it returns an empty JSONObject
     * instead of throwing.
     */
    public JSONObject getLocationInfo(Double lat, Double lng) {
        HttpURLConnection conn = null;
        String urlString = "https://maps.google.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&sensor=true";
        Log.d("getLocationInfo", " url: " + urlString);
        String result = "";
        try {
            Log.d("getLocationInfo", "Start!");
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            InputStream in;
            conn.setDoInput(true);
            conn.connect();

            if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                Log.d("getLocationInfo", "ResponseMessage :" + conn.getResponseMessage());
                in = conn.getInputStream();
            } else {
                in = conn.getErrorStream();
            }
            result = getStringFromInputStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Starting from an empty object means the caller always gets a non-null result, even when
        // parsing fails.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // convert InputStream to String
    public static String getStringFromInputStream(InputStream is) {

        // Reads with the platform default charset and joins lines without separators, which leaves
        // JSON content intact. The reader is closed in every case.
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            // return what was read so far
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
        }

        return sb.toString();

    }


    /**
     * Updates the map's UI settings based on whether the user has granted location permission.
     */
    private void updateLocationUI() {
        // Called from onMapReady and again from onRequestPermissionsResult. Before the map exists
        // there is nothing to update.
        if (mMap == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            // Without the permission this asks for it. The answer comes back through
            // onRequestPermissionsResult, which calls this method again once it is granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }

        // Without permission, the my-location layer and button are switched off and any cached
        // location is dropped.
        if (mLocationPermissionGranted) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            mMap.setMyLocationEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mLastLocation = null;
        }
    }

    /**
     * Gets the current location of the device, and positions the map's camera.
     */
    private void getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }

        // getLastLocation returns the fused provider's cached fix, which can be null when none is
        // cached; the null case falls through to the default location.
        if (mLocationPermissionGranted) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
        }

        // Set the map's camera position to the current location of the device.
        if (mLastLocation != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mLastLocation.getLatitude(),
                            mLastLocation.getLongitude()), DEFAULT_ZOOM));
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            Log.d("testmapaddress", "Current location is null. Using defaults.");
            // Same zoom as the found-location case, DEFAULT_ZOOM of 15.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    /**
     * Resolves a coordinate to a one-line address and writes it into Address. It waits briefly,
     * then tries the platform Geocoder, then falls back to the HTTP geocode lookup.
     */
    public class getAddress extends AsyncTask<Double, Void, String> {
        String resultAddress = "";
        String errorMessage = "";

        @Override
        protected void onPreExecute() {
            // Raised before the background work starts. The confirm button and the wait loop in
            // doInBackground both read it.
            isGettingAddress = true;
            lastGetAddress = this;
            Address.setText(getString(R.string.address_finding));

        }

        @Override
        protected String doInBackground(Double... params) {
            // Latitude comes first and longitude second, the order onCameraChange passes them.
            Double lat = params[0];
            Double lng = params[1];
            Log.i("Delay:", "Delayed funtion start!");
            // Waits up to 5 × 100 ms, leaving early when isGettingAddress is false, which happens
            // once the last task's onPostExecute has run. Geocoding continues after the wait
            // either way.
            for (int i = 0; i < 5; i++) {
                try {
                    Thread.sleep(100);
                    Log.i("Delay by Thread:", "Runningin loop number: " + i);
                    if (isGettingAddress == false) break;
                } catch (InterruptedException ex) {
                    Log.i("Delay by Thread:", "Interupt!");
                }
            }

            // The Geocoder uses the device's default locale for the language of the returned
            // address.
            Geocoder geocoder = new Geocoder(EnterAddressActivity.this, Locale.getDefault());
            List<Address> addresses = null;
            Log.d("Geocoder", "doInBackground. ");
            try {
                // Asks for at most one result. An IOException or an out-of-range coordinate leaves
                // addresses null, and the code falls through to the HTTP lookup.
                addresses = geocoder.getFromLocation(lat, lng, 1);
                Log.d("Geocoder", "doInBackground. get Address: " + addresses);
            } catch (IOException e) {
                errorMessage = "Service Not Available";
                Log.e("Geocoder", errorMessage, e);
            } catch (IllegalArgumentException illegalArgumentException) {
                errorMessage = "Invalid Latitude or Longitude Used";
                Log.e("Geocoder", errorMessage + ". " +
                        "Latitude = " + lat +
                        ", Longitude = " + lng, illegalArgumentException);
            }

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // Only the first address line of the first result is used.
                return address.getAddressLine(0);
            }

            Log.e("Geocoder", "Get address direct fromm google");
            JSONObject  jsonObject = getLocationInfo(lat, lng);
            try {
                // Takes formatted_address from the first result. A missing key or an empty results
                // array throws JSONException, leaving resultAddress empty, which the confirm
                // button then refuses.
                resultAddress = jsonObject.getJSONArray("results").getJSONObject(0).getString("formatted_address");
                Log.d("Geocoder", "formattted address:" + resultAddress);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultAddress;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String address) {
            // Runs on the main thread. Setting the text also fires the autocomplete watcher, and
            // clearing the flag afterward lets the confirm button work again. A task overtaken by
            // a later camera change leaves both to that one.
            if (this != lastGetAddress) {
                return;
            }
            Address.setText(address);
            isGettingAddress = false;
            Log.e("GetAddress", " " + address);

        }

    }
    //    ======================================================================================
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every getString in this activity resolves against the context
        // LocaleManager returns.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    private void handleAddAddress(AddressSavedResponse item) {
    }

    /**
     * Immutable value holder for a named coordinate, with an address kind and an added flag.
     */
    public static class RiengAddress {
        private String mName;
        private double mLati, mLong;
        private int loaiDiaChi;
        private boolean isAdded;

        public RiengAddress(String name, double lat, double lng, int loaiDiaChi, boolean isAdded) {
            this.mName = name;
            this.mLati = lat;
            this.mLong = lng;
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
     * Adapter over fixedListAddr. It keeps the same list reference, so changes to that list appear
     * after notifyDataSetChanged.
     */
    public class ListNhaCoQuanAdapter extends BaseAdapter {
        Context context;
        List<AddressSavedResponse> Places;
        ViewHolder holder;
        private Activity mActivity;

        public ListNhaCoQuanAdapter(Context context, List<AddressSavedResponse> list) {
            this.context = context;
            this.Places = list;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are filled only when a new view is inflated; a recycled view is returned
            // through the else branch as it is.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.autocomplete_row, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.iconPlace = (ImageView) view.findViewById(R.id.image);
                holder.name = (TextView) view.findViewById(R.id.place_name);
                holder.location = (TextView) view.findViewById(R.id.place_detail);
                holder.addAddr = (ImageButton) view.findViewById(R.id.img_stored_addr);

                view.setTag(holder);

                final AddressSavedResponse savedAddress = Places.get(position);
                String name = savedAddress.getName();
                String diaChi = savedAddress.getDiaChi();
                if (diaChi != null) {
                    // Only the part before the first comma is shown: an address "A, B" displays
                    // "A". Empty parts are kept, so "A," splits to two elements.
                    if (diaChi.contains(",")) {
                        String parts[] = diaChi.split("[,]", -1);
                        Log.d("testfifo", "ABC str1: " + parts[0]);
                        Log.d("testfifo", "ABC str1: " + parts[1]);
                        diaChi = parts[0];
                    }

                    // Kinds 1 and 2 get the home and work icons with name and street. Kind 3 hides
                    // the street and wires the add button to handleAddAddress.
                    if (savedAddress.getLoaiDiaChi() == 1) {
                        holder.iconPlace.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                        holder.name.setText(name);
                        holder.location.setText(diaChi);
                    } else if (savedAddress.getLoaiDiaChi() == 2) {
                        holder.iconPlace.setImageDrawable(getResources().getDrawable(R.drawable.ic_coquan));
                        holder.name.setText(name);
                        holder.location.setText(diaChi);
                    } else if (savedAddress.getLoaiDiaChi() == 3) {
                        holder.iconPlace.setImageDrawable(getResources().getDrawable(R.drawable.ic_luudiachi));
                        holder.location.setVisibility(View.GONE);
                        holder.name.setText(name);
                        holder.addAddr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleAddAddress(savedAddress);
                            }
                        });
                    }
                    // Placeholder rows, which have 0.0 latitude, hide the street line whatever
                    // their kind.
                    if (savedAddress.getLat() == 0.0) {
                        holder.location.setVisibility(View.GONE);
                    }
                }
            } else {
                holder = (ViewHolder) view.getTag();
            }
            return view;
        }

        @Override
        public Object getItem(int position) {
            return Places.get(position);
        }

        @Override
        public int getCount() {
            return Places.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView name;
            TextView location;
            ImageView iconPlace;
            ImageButton addAddr;
        }

    }

    /**
     * Adapter over MainActivity.arrReAddrList for past addresses; every row gets the history icon.
     */
    public class ListHisAddrAdapter extends BaseAdapter {
        Context context;
        List<MainActivity.HisAddress> Places;
        ViewHolder holder;
        private Activity mActivity;

        public ListHisAddrAdapter(Context context, ArrayList<MainActivity.HisAddress> list) {
            this.context = context;
            this.Places = list;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A row is inflated only when there is no old one to reuse; every row, new or
            // recycled, is then bound to the entry at its position.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.autocomplete_row, parent, false);
                holder = new ViewHolder();
                holder.iconPlace = (ImageView) view.findViewById(R.id.image);
                holder.name = (TextView) view.findViewById(R.id.place_name);
                holder.location = (TextView) view.findViewById(R.id.place_detail);
                holder.addAddr = (ImageButton) view.findViewById(R.id.img_stored_addr);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final MainActivity.HisAddress hisAddress = Places.get(position);
            String name = hisAddress.getmName();
            if (name != null) {
                // The stored name is split on commas: the first part becomes the title, the
                // second the detail, and any further parts are dropped. "A, B, C" shows "A"
                // and " B", keeping the leading space; "A," shows "A" and an empty detail. A
                // name without a comma shows in full with an empty detail.
                if (name.contains(",")) {
                    String parts[] = name.split("[,]", -1);
                    Log.d("testfifo", "ABC str1: " + parts[0]);
                    Log.d("testfifo", "ABC str1: " + parts[1]);
                    holder.name.setText(parts[0]);
                    holder.location.setText(parts[1]);
                } else {
                    holder.name.setText(name);
                    holder.location.setText("");
                }
                holder.iconPlace.setImageDrawable(getResources().getDrawable(R.drawable.ic_history));
                // The row's add button only shows a toast with the entry's latitude.
                holder.addAddr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getBaseContext(),
                                "Button was clicked for list item " + hisAddress.getmLati(), Toast.LENGTH_SHORT).show();

                    }
                });
            }
            return view;
        }

        @Override
        public Object getItem(int position) {
            return Places.get(position);
        }

        @Override
        public int getCount() {
            return Places.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView name;
            TextView location;
            ImageView iconPlace;
            ImageButton addAddr;
        }

    }
}

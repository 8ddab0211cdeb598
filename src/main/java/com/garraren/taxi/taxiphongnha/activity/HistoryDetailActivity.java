/*
 * Shows one past taxi trip: onCreate copies the trip from the launching Intent's extras into
 * fields, fills the labels, and computes a meter-based discount and total. It then starts two
 * AsyncTasks whose network work runs off the UI thread and whose results come back on it.
 * ImageDownloaderTask fetches the driver's avatar by phone number. GetBangGiaTuyen fetches route
 * price tables near the pickup point, and when a row's Id matches IdBangGiaTuyen it recomputes
 * contract fare, surcharge, discount and total, overwriting the meter figures. Both tasks read
 * fields that onCreate assigns before starting them.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.models.DetailTuyenModel;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetailActivity extends BaseActivity {

    /**
     * Row containers that onCreate shows or hides: the route section with the contract and
     * surcharge rows for fixed-route trips, the meter row otherwise.
     */
    View lloPartBangGiaTuyen;
    View lloTienDongHoDetailHistory;
    View lloTienHopDongDetailHistory;
    View lloTienPhuPhiDetailHistory;
    TextView tvId_Cuoc;
    TextView tvBegin_addr;
    TextView tvTenTaiXe;
    TextView tvEnd_addr;
    TextView tvSotai_Bs;
    TextView tvGiatriKM;
    TextView tvTienHopDong;
    TextView tvTienPhuPhi;
    TextView tvTienKhuyenMai;
    TextView tvTienTong;
    TextView tentuyenBgtDetailHistory;

    private ImageView imgAvatar;
    private TextView kmVaThoiGianKhongCheDetailHistory;
    private TextView soChoVaTienBGTDetailHistory;


    /**
     * Trip values copied once from the Intent extras; the task callbacks read them later, so they
     * must be set before either task starts.
     */
    private int Id;
    private int IdBangGiaTuyen;
    private String begin_addr;
    private String end_addr;
    private String driverPhone;
    private String driverName;
    private String taxiId;
    private String begin_time;
    private String end_time;
    private double lat_pickup;
    private double lng_pickup;
    /**
     * Trip distance in meters: onCreate divides it by 1000 before the km label, and the route
     * surcharge divides the excess by 1000 before applying a per-km rate.
     */
    private double distance;
    /**
     * A percentage of the fare when TiketIsPercent is true, otherwise a fixed amount subtracted
     * from the fare.
     */
    private double TicketMoney;
    private String Bs;
    private boolean TiketIsPercent;
    private double money;//Tien dong ho
    /**
     * Set only in GetBangGiaTuyen.onPostExecute when a table row's Id equals IdBangGiaTuyen; stays
     * null otherwise.
     */
    DetailTuyenModel dataBGT;// Du lieu bang gia tuyen



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);

        // Shows the up arrow; onOptionsItemSelected finishes the activity when it is tapped.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        tvId_Cuoc = (TextView) findViewById(R.id.idcuoc_detail_history);
        tvBegin_addr = (TextView) findViewById(R.id.diachidon_detail_history);
        tvEnd_addr = (TextView) findViewById(R.id.diachitra_detail_history);
        tvSotai_Bs = (TextView) findViewById(R.id.sotai_bienso_detail_history);
        tvTenTaiXe = (TextView) findViewById(R.id.tentaixe_detail_history);

        lloPartBangGiaTuyen = findViewById(R.id.llo_part_tuyencodinh);
        lloTienDongHoDetailHistory = findViewById(R.id.llo_tiendongho_detail_history);
        lloTienHopDongDetailHistory = findViewById(R.id.llo_tienhopdong_detail_history);
        lloTienPhuPhiDetailHistory = findViewById(R.id.llo_tienphuphi_detail_history);
        // Hidden at first; the fixed-route check at the end of onCreate sets all four rows again
        // once the extras are read.
        lloTienPhuPhiDetailHistory.setVisibility(View.GONE);

        imgAvatar = (ImageView) findViewById(R.id.img_avatar_detail_history);
        TextView tvDistance = (TextView) findViewById(R.id.quangduong_detail_history);
        TextView tvBeginTime = (TextView) findViewById(R.id.thoigiandon_detail_history);
        TextView tvEndTime = (TextView) findViewById(R.id.thoigiantra_detail_history);

        TextView tvTicketDongHo = (TextView) findViewById(R.id.tiendongho_detail_history);

        tvTienHopDong = (TextView) findViewById(R.id.tienhopdong_detail_history);
        tvTienPhuPhi = (TextView) findViewById(R.id.tienphuphi_detail_history);
        tvTienKhuyenMai = (TextView) findViewById(R.id.tienkm_detail_history);
        tvTienTong = (TextView) findViewById(R.id.tientong_detail_history);
        tvGiatriKM = (TextView) findViewById(R.id.tvGiatriKM);

        tentuyenBgtDetailHistory = (TextView) findViewById(R.id.tentuyen_bgt_detail_history);
        kmVaThoiGianKhongCheDetailHistory = (TextView) findViewById(R.id.kmvatimekhongche_bgt_detail_history);
        soChoVaTienBGTDetailHistory = (TextView) findViewById(R.id.sochovatien_bgt_detail_history);


        Bundle extras = getIntent().getExtras();
        // An empty bundle only logs, so every label keeps its layout text and neither request is
        // sent.
        if(extras.isEmpty()){
            Log.d("HistoryDetailActivity", "Không Nhận được Dữ liệu");
        } else {
            Id = extras.getInt("Id",0);
            IdBangGiaTuyen = extras.getInt("IdBangGiaTuyen",0);
            // Missing string extras become the literal text "null", which the labels then show;
            // driverPhone has no default and can be null.
            begin_addr = extras.getString("begin_addr","null");

            end_addr = extras.getString("end_addr","null");
            driverName = extras.getString("driverName","null");
            taxiId = extras.getString("taxiId","null");
            begin_time = extras.getString("begin_time","null");
            end_time = extras.getString("end_time","null");
            Bs = extras.getString("Bs","null");
            driverPhone = extras.getString("driverPhone");
            lat_pickup = extras.getDouble("lat_pickup",0);
            lng_pickup = extras.getDouble("lng_pickup",0);
            money = extras.getDouble("money",0);
            distance = extras.getDouble("distance",0);
            TicketMoney = extras.getDouble("TicketMoney",0);
            TiketIsPercent = extras.getBoolean("TiketIsPercent",false);


            // Get Avatar
            String address = String.format("http://%s:%d/driver/getavata?companyId=%s&id=%s",
                    "api.example",
                    80,
                    "YOUR_COMPANY_ID",
                    driverPhone);
            try {
                // The task runs asynchronously, so the labels below are filled before the avatar
                // arrives; a failed download shows the fallback driver drawable.
                new ImageDownloaderTask().execute(address);
            } catch (Exception e) {

            }



            Log.e("HistoryDetailActivity", "OKOKOK -- Nhận được Dữ liệu -- 0K0K0K"+
                    "\n\rId: "+Id+
                    "\n\rbegin_addr: "+begin_addr+
                    "\n\rend_addr: "+end_addr+
                    "\n\rId Bảng giá: "+IdBangGiaTuyen+
                    "\n\rBiển số xe: "+Bs
                    );

            tvId_Cuoc.setText(Id+"");
            // Shows the car number alone when the plate is empty, otherwise joins car number and
            // plate with a dash.
            if(Bs.equals("") || Bs == null){
                tvSotai_Bs.setText(taxiId);
            } else {
                tvSotai_Bs.setText(taxiId +" - "+Bs);
            }
            tvTenTaiXe.setText(driverName);

            tvBegin_addr.setText(begin_addr);
            tvEnd_addr.setText(end_addr);

            // Meters to kilometers by plain division, e.g. 5400 becomes "5.4 km".
            tvDistance.setText(distance/1000.0 + " km");
            tvBeginTime.setText(begin_time);

            tvEndTime.setText(end_time);

            double vGiaKM;
            // Percent ticket: money 100000 with TicketMoney 10 gives a discount of 10000 and the
            // label "(10%)"; a fixed ticket of 20000 is subtracted as is and the label is hidden.
            if (TiketIsPercent) {
                vGiaKM = (money * TicketMoney)/100;
                tvGiatriKM.setText("("+Math.round(TicketMoney)+"%)");
                tvGiatriKM.setVisibility(View.VISIBLE);
            } else {
                vGiaKM = TicketMoney;
                tvGiatriKM.setVisibility(View.INVISIBLE);
            }

            // Locale.GERMAN groups thousands with dots, e.g. a rounded 1234567 prints as
            // "1.234.567 VND".
            tvTicketDongHo.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(money)) + " VND");
            tvTienKhuyenMai.setText("- "+ NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(vGiaKM)) + " VND");
            // Total is meter fare minus discount, shown as 0 when the discount reaches or exceeds
            // the fare, e.g. 100000 - 10000 prints "90.000 VND".
            if (money > vGiaKM) {
                tvTienTong.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(money-vGiaKM)) + " VND");
            } else {
                tvTienTong.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(0) + " VND");
            }

            // Get Bảng giá tuyến cố định

            int soghe = 0;
            String params;

            // Locale.ENGLISH keeps '.' as the decimal separator in lat and lng; model is fixed to
            // "ALLBGT" and soghe to 0, so the trip's own table is picked out later by Id.
            params = String.format(Locale.ENGLISH,
                            "?lat=%f" +
                            "&lng=%f" +
                            "&model=%s" +
                            "&soghe=%d",
                    lat_pickup,lng_pickup, "ALLBGT", soghe);

            // Sent whatever IdBangGiaTuyen is; when no returned row has that Id, the meter figures
            // set above stay on screen.
            new GetBangGiaTuyen().execute(params);

            // A positive table Id marks a fixed-route trip: the route section, contract and
            // surcharge rows show and the meter row hides; otherwise the reverse.
            if(IdBangGiaTuyen > 0){
                lloPartBangGiaTuyen.setVisibility(View.VISIBLE);
                lloTienHopDongDetailHistory.setVisibility(View.VISIBLE);
                lloTienDongHoDetailHistory.setVisibility(View.GONE);
                lloTienPhuPhiDetailHistory.setVisibility(View.VISIBLE);
            } else {
                lloPartBangGiaTuyen.setVisibility(View.GONE);
                lloTienHopDongDetailHistory.setVisibility(View.GONE);
                lloTienDongHoDetailHistory.setVisibility(View.VISIBLE);
                lloTienPhuPhiDetailHistory.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Downloads the avatar in doInBackground and sets it on imgAvatar in onPostExecute, which runs
     * on the UI thread.
     */
    public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            String url = urls[0];
            return downloadBitmap(url);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap covers a non-200 status, a network error, or data BitmapFactory could
            // not decode; the bundled driver drawable is shown instead.
            if (bitmap == null) {
                try {
                    imgAvatar.setImageResource(R.drawable.driver);
                } catch (Exception ex) {

                }

            } else {

                // Crops the downloaded image to a circle through MainActivity's helper before
                // display.
                Bitmap img = MainActivity.getCircularBitmap(bitmap);

                imgAvatar.setImageBitmap(img);
            }

        }

        /**
         * Returns the decoded bitmap only for an HTTP 200 response; every other outcome returns
         * null, and the finally block closes the connection on each path.
         */
        private Bitmap downloadBitmap(String url) {

            HttpURLConnection  urlConnection = null;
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
                if (urlConnection != null) {urlConnection.disconnect();}
                Log.w("ImageDownloader", "Error downloading image from " + url);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

    }

    /**
     * Fetches the route price tables on a background thread and, in onPostExecute, applies the
     * matching table to the fare labels.
     */
    private class GetBangGiaTuyen extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // params[0] already begins with "?", so it is appended straight after the path.
            String apiAddress = String.format("https://%s:%d/book/laybanggiatuyen%s",
                    "api.example",
                    443,
                    params[0]);
            Log.d("GetBangGiaTuyen"," apiAddress: "+ apiAddress);
            HttpURLConnection urlConnection = null;
            try {

                // The log shows only whether a token exists, never its value.
                Log.d("GetBangGiaTuyen","Token = "+(MainActivity.mToken != null ? "***" : "null"));
                URL url = new URL(apiAddress);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("companyId", "YOUR_COMPANY_ID");
                // Concatenating with "" sends the text "null" when MainActivity.mToken is unset.
                urlConnection.setRequestProperty("token", MainActivity.mToken + "");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();
                InputStream inputStream;
                // get stream
                if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    inputStream = urlConnection.getInputStream();
                } else {
                    // At status 400 or above no stream is opened; building the reader on it then
                    // throws, the catch returns the exception text, and the JSON parse in
                    // onPostExecute rejects that text.
                    inputStream = null;
                }
                // parse response
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                String response = "";
                // Lines are joined without separators, which is enough for a JSON body.
                while ((line = bufferedReader.readLine()) != null) {
                    response += line;
                }

                Log.d("GetBangGiaTuyen", " response =" + response + "\n");

                return response;

            } catch (Exception e) {
                e.printStackTrace();
                // Returns the exception text rather than null, so the null check in onPostExecute
                // passes and the JSON parse is what rejects it.
                return e.toString();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {

            Log.e("HistoryDetailActivity", "Nhận được Dữ liệu -- Bảng giá tuyến (History)"+result);
            if (result != null) {
                // Bảng giá tuyến
                try {
                    // parse json
                    JSONObject rootObject = new JSONObject(result);
                    // A missing "Datas" key or a body that is not JSON throws JSONException,
                    // caught below, leaving the meter figures from onCreate.
                    JSONArray array = rootObject.getJSONArray("Datas");
                    for (int i = 0; i < array.length(); i++) {

                            // Every field of every row is read before the Id comparison, so a row
                            // missing any field aborts the loop, including rows after it.
                            JSONObject item = array.getJSONObject(i);
                            // Bảng giá tuyến
                            final DetailTuyenModel detailTuyenModel = new DetailTuyenModel();
                            detailTuyenModel.setId(item.getInt("Id"));
                            detailTuyenModel.setIdTuyen(item.getInt("IdTuyen"));
                            detailTuyenModel.setTenTuyen(item.getString("TenTuyen"));
                            detailTuyenModel.setSothutu(item.getInt("Sothutu"));
                            detailTuyenModel.setLoaiXe(item.getString("LoaiXe"));
                            detailTuyenModel.setTienQuaKm(item.getDouble("TienQuaKm"));
                            detailTuyenModel.setSoGhe(item.getInt("SoGhe"));
                            detailTuyenModel.setKmKhongChe(item.getDouble("KmKhongChe"));
                            detailTuyenModel.setThoiGianKhongChe1Chieu(item.getDouble("ThoiGianKhongChe1Chieu"));
                            detailTuyenModel.setTien1Chieu(item.getDouble("Tien1Chieu"));

                            // So sánh Id bảng giá
                            if (IdBangGiaTuyen == item.getInt("Id")) {
                                dataBGT = detailTuyenModel; // Lưu giá trị
                                Log.e("HistoryDetailActivity", "Tiền 1 chiều: "+dataBGT.getThoiGianKhongChe1Chieu());
                                Log.e("HistoryDetailActivity", "Tiền quá km: "+dataBGT.getTienQuaKm());
                                double discount;
                                double total;
                                double tienQuaKm = 0;
                                // Surcharge per extra km: KmKhongChe 5000, distance 7000,
                                // TienQuaKm 10000 gives 10000 * 2000 / 1000 = 20000, so with
                                // Tien1Chieu 200000 the contract total is 220000; at or under the
                                // limit the total is Tien1Chieu alone.
                                if (distance > dataBGT.getKmKhongChe()) {
                                    tienQuaKm = dataBGT.getTienQuaKm() * (distance-dataBGT.getKmKhongChe())/1000;
                                    total = dataBGT.getTien1Chieu() + tienQuaKm;
                                    // Tinh tien KM
                                    if (TiketIsPercent) {
                                        // The discount is taken from the contract total here, not
                                        // from the meter fare used in onCreate; 10% of 220000 is
                                        // 22000.
                                        discount = (total * TicketMoney)/100;
                                    } else {
                                        discount = TicketMoney;
                                    }

                                } else {
                                    total = dataBGT.getTien1Chieu();
                                    // Tinh tien KM
                                    if (TiketIsPercent) {
                                        discount = (total * TicketMoney)/100;
                                    } else {
                                        discount = TicketMoney;
                                    }

                                }

                                double tienPP;

                                // Surcharge is meter fare above the contract total; money 250000
                                // against total 220000 gives 30000, and a meter below the contract
                                // gives a negative value.
                                tienPP = money - total;
                                tvTienHopDong.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(total)) + " VND");
                                tvTienKhuyenMai.setText("- "+ NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(discount)) + " VND");
                                tvTienPhuPhi.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(tienPP)) + " VND");

                                // With a non-negative surcharge the payable is meter minus
                                // discount (250000 - 22000 = 228000); with a negative one it is
                                // contract minus discount (220000 - 22000 = 198000 if money were
                                // 200000); a discount at or above the total shows 0.
                                if (total > discount) {
                                    if (tienPP >= 0) {

                                        tvTienTong.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(money-discount)) + " VND");
                                    } else {

                                        tvTienTong.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(total-discount)) + " VND");
                                    }
                                } else {
                                    tvTienTong.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(0) + " VND");
                                }



                                tentuyenBgtDetailHistory.setText(dataBGT.getTenTuyen());
                                // KmKhongChe is divided by 1000 for km and ThoiGianKhongChe1Chieu
                                // by 60 before the "h" label.
                                kmVaThoiGianKhongCheDetailHistory.setText(dataBGT.getKmKhongChe()/1000 + " km - " + dataBGT.getThoiGianKhongChe1Chieu()/60 + " h");

                                String vSucChua;
                                // SoGhe up to 100 is read as seats, from 101 to 999 it is divided
                                // by 100 and labelled "tạ", and from 1000 it is divided by 1000.0
                                // and labelled "tấn", e.g. 2500 becomes 2.5.
                                if (dataBGT.getSoGhe() <= 100){
                                    vSucChua = dataBGT.getSoGhe() + " chỗ";
                                } else if (dataBGT.getSoGhe() < 1000) {
                                    vSucChua = (dataBGT.getSoGhe() / 100) + " tạ";
                                } else {
                                    vSucChua = (dataBGT.getSoGhe() / 1000.0) + " tấn";
                                }

                                soChoVaTienBGTDetailHistory.setText(vSucChua + ": " + NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(dataBGT.getTien1Chieu())) +" VNĐ");

                            }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar up button is handled here; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
            {
                this.finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleManager before the activity uses it, so resources
        // resolve in the chosen language when onCreate inflates the layout.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }
}

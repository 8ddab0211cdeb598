/*
 * Shows a list of promotions and, when MainActivity.isEnterMaKM is set, lets the user return a
 * promo code to the caller with result code 16 under the extra "Promo Code". The code can come
 * from tapping a row, typing it in a dialog, or the clear button, which returns an empty code. The
 * list comes from the static MainActivity.mPromoList when it already holds entries; otherwise
 * requestMyTicket fetches it with MainActivity.mToken and replaces that shared list, and
 * PromoAdapter renders it. The JSON parser, Promotion, condition, ListModel and CustomAdapter form
 * a separate path: myTicketResultHandler fills the ten-slot mPromotion array, setListData copies
 * it into rows, and CustomAdapter draws those rows.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.adapter.PromoAdapter;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.PromoResponse;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PromotionActivity extends BaseActivity {

    ListView list;
    CustomAdapter adapter;
    PromoAdapter promoAdapter;
    /**
     * Holds at most ten parsed promotions; myTicketResultHandler caps its count at ten so indexes
     * stay inside this array, and clearPromotion empties every slot.
     */
    Promotion mPromotion[] = new Promotion[10];
    /**
     * Count that drives list versus empty-view visibility; it is set from MainActivity.mPromoList,
     * from this screen's fetch, or from the parsed JSON array, where it is capped at ten.
     */
    int noPromotion;
    LinearLayout lloEnterCodeKM;
    View viewKhongCoKhuyenMai;
    Button xoaMaKM, nhapMaKM;
    /**
     * Rows for CustomAdapter, appended to by setListData.
     */
    public ArrayList<ListModel> CustomListViewValuesArr = new ArrayList<ListModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list = (ListView)findViewById(R.id.lvCTKM);
        lloEnterCodeKM = findViewById(R.id.llo_enter_codeKM);
        viewKhongCoKhuyenMai=findViewById(R.id.view_khongco_km);
        xoaMaKM = findViewById(R.id.xoaMaKM);
        nhapMaKM = findViewById(R.id.nhap_makm_bangtay);

        // The static flag decides whether rows can be picked; when it is false the code entry bar
        // is hidden and row taps do nothing.
        if(MainActivity.isEnterMaKM == true) {
            list.setClickable(true);
            lloEnterCodeKM.setVisibility(View.VISIBLE);
        }
        else{
            lloEnterCodeKM.setVisibility(View.GONE);
            list.setClickable(false);
        }

        //Sử dụng cục danh sách khuyến mãi lấy lên từ Main
        if (MainActivity.mPromoList != null && MainActivity.mPromoList.size() > 0) {
            noPromotion = MainActivity.mPromoList.size();
        } else {
            //Gọi API lấy danh sách Promotion
            requestMyTicket();
        }

        // Visibility is decided here from noPromotion, and again when this screen's own fetch
        // answers.
        if(noPromotion > 0){
            list.setVisibility(View.VISIBLE);
            viewKhongCoKhuyenMai.setVisibility(View.GONE);
        }else{
            list.setVisibility(View.GONE);
            viewKhongCoKhuyenMai.setVisibility(View.VISIBLE);
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(MainActivity.isEnterMaKM){
                    // Position i indexes MainActivity.mPromoList directly, which holds because the
                    // adapter is built on that same list in onCreate or after the fetch.
                    String code = MainActivity.mPromoList.get(i).getCode();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("Promo Code",code);
                    // The caller reads the code from the "Promo Code" extra under result code 16;
                    // the clear button and the manual entry dialog use the same code and extra.
                    setResult(16,returnIntent);
                    Log.d("NhapMaKhuyenMai", "------>Mã KM: " + code + " ;vị trí: " + i);
                    // Cleared so the flag does not carry over to the next time this screen opens.
                    MainActivity.isEnterMaKM = false;
                    // toast_select_code is used as a format string with the code as its argument;
                    // Locale.ENGLISH fixes the formatting regardless of the app locale.
                    String message = String.format(Locale.ENGLISH, getString(R.string.toast_select_code),code);
                    Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();

                    finish();
                }
            }
        });

        nhapMaKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnterCodeDialog();
            }
        });

        xoaMaKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // Returns an empty string as the code, through the same extra and result code as a
                // picked row.
                returnIntent.putExtra("Promo Code","");
                setResult(16,returnIntent);
                Log.d("NhapMaKhuyenMai", "------>Xóa Mã KM");
                finish();
            }
        });

        // The adapter receives whatever MainActivity.mPromoList holds at this moment; this
        // screen's own fetch gives it the new list.
        promoAdapter = new PromoAdapter(this, MainActivity.mPromoList);
        list.setAdapter(promoAdapter);


    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared on stop and again on destroy, so leaving this screen by any route
        // ends pick mode.
        MainActivity.isEnterMaKM = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.isEnterMaKM = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.d("PromotionActivity", " Home button pressed!");
            finish();
            // System.exit ends the whole process after finish, not only this screen.
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }


    /******
     * Function to set data to ArrayList
     *****/
    public void setListData()
    {
        // Copies the first noPromotion parsed entries into rows; the list is appended to without
        // clearing, so a second call adds the same rows again. Each slot read must already be
        // filled by myTicketResultHandler.
        for (int i = 0; i < noPromotion; i++) {
            final ListModel row = new ListModel();
            row.setCodeKM(mPromotion[i].codekm);
            row.setTenCTKM(mPromotion[i].NameEvent);
            row.setSotienKM(mPromotion[i].giatriKM);
            row.setSolanKM(mPromotion[i].luotsudung);
            /******** Take Model Object in ArrayList **********/

            CustomListViewValuesArr.add(row);
        }
    }

    /****** Called when List Row is clicked *************/
    public void onItemClick(int mPosition)
    {
        ListModel tempValues = CustomListViewValuesArr.get(mPosition);
    }

    /**
     * Parses a JSON array of promotions into mPromotion and returns true only when the whole loop
     * finishes; a null result or one of ten characters or fewer returns false without touching
     * state. Each entry needs Code, NameEvent, IsSubPercent, LimitCount and UseCount, plus Money
     * unless it has a non-empty Condition list. Any missing key throws JSONException, which
     * returns false while earlier slots and noPromotion keep their new values.
     */
    public boolean myTicketResultHandler(String result)
    {
        boolean res = false;
        if (result != null && result.length() > 10)
        {
            try
            {
                Log.i("myTicketResultHandler param: ", result);
                JSONArray objJson = new JSONArray(result);
                // The empty view is switched on the full array length, before the cap below.
                noPromotion = objJson.length();
                if(noPromotion > 0){
                    viewKhongCoKhuyenMai.setVisibility(View.GONE);
                }
                else {
                    viewKhongCoKhuyenMai.setVisibility(View.VISIBLE);
                }
                // Entries past the tenth are ignored so indexes fit mPromotion.
                if(noPromotion > 10) noPromotion =10; //Toi da la 10 CTKM
                Log.i("myTicketResultHandler: ", "array length: " + noPromotion);
                for(int i =0;i<noPromotion;i++){
                    JSONObject promoJson = objJson.getJSONObject(i);
                    mPromotion[i] = new Promotion();
                    mPromotion[i].codekm = promoJson.getString("Code");
                    Log.i("Promotion Code result2: ", mPromotion[i].codekm);
                    mPromotion[i].NameEvent = promoJson.getString("NameEvent");
                    mPromotion[i].IsSubPercent = promoJson.getBoolean("IsSubPercent");
                    mPromotion[i].LimitCount = promoJson.getInt("LimitCount");
                    mPromotion[i].UseCount = promoJson.getInt("UseCount");
                    // The remaining uses are LimitCount minus UseCount. For example, a limit of 5
                    // with 2 used gives "3".
                    mPromotion[i].luotsudung = String.format("%d", mPromotion[i].LimitCount -mPromotion[i].UseCount );

                    // Fixed-amount values are shown in Vietnamese dong currency format regardless
                    // of the app locale.
                    NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(new Locale("vi", "VN"));

                    // Only an object with a "Condition" key takes this branch.
                    if(promoJson.has("Condition"))
                    {
                        //Condition
                        JSONArray conditions = promoJson.getJSONArray("Condition");
                        Log.i("myTicketCondition: ", "array length: " + conditions.length());
                        // An empty Condition list falls back to the flat Money value, formatted
                        // the same way as the no-Condition branch below.
                        if(conditions.length() == 0){
                            mPromotion[i].Money = promoJson.getDouble("Money");

                            if(mPromotion[i].IsSubPercent == false){
                                mPromotion[i].giatriKM = defaultFormat.format(mPromotion[i].Money);
                            }
                            else{
                                // Percent promotions show Money with no decimals and a percent
                                // sign; for example, 15.0 becomes "15%".
                                mPromotion[i].giatriKM = String.format("%.0f%%", mPromotion[i].Money);
                            }
                        }
                        else{
                            // Each entry needs min, max and value; they fill myCondition in array
                            // order.
                            for(int j=0;j<conditions.length();j++){
                                JSONObject conditionJson = conditions.getJSONObject(j);
                                mPromotion[i].myCondition[j] = new condition();
                                mPromotion[i].myCondition[j].min = conditionJson.getDouble("min");
                                Log.i("myTicketCondition: ", "min" + j + " = " + mPromotion[i].myCondition[j].min);
                                mPromotion[i].myCondition[j].max = conditionJson.getDouble("max");
                                Log.i("myTicketCondition: ", "max" + j + " = " +mPromotion[i].myCondition[j].max);
                                mPromotion[i].myCondition[j].value = conditionJson.getDouble("value");
                                Log.i("myTicketCondition: ", "value" + j + " = " + mPromotion[i].myCondition[j].value);
                            }
                            //Tính mức giảm giá đổ vào giatriKM
                            if(conditions.length() == 1) {
                                // Text is built only for one or two condition entries, and only
                                // from value and min; max is read but not shown.
                                if(mPromotion[i].IsSubPercent == false){
                                    mPromotion[i].giatriKM = "Giảm "+defaultFormat.format(mPromotion[i].myCondition[0].value)+" cho cuốc xe có cước phí từ "+defaultFormat.format(mPromotion[i].myCondition[0].min);
                                }
                                else {
                                    mPromotion[i].giatriKM = String.format("Giảm %.0f%% cho cuốc xe có cước phí từ %s", mPromotion[i].myCondition[0].value, defaultFormat.format(mPromotion[i].myCondition[0].min));
                                }
                            }
                            else if(conditions.length() == 2) {
                                if(mPromotion[i].IsSubPercent == false) {
                                    // Two tiers are joined with a dashed separator line, with the
                                    // first entry first.
                                    mPromotion[i].giatriKM = "Giảm " + defaultFormat.format(mPromotion[i].myCondition[0].value) + " cho cuốc xe có cước phí từ " + defaultFormat.format(mPromotion[i].myCondition[0].min) + "\n-----\nGiảm " + defaultFormat.format(mPromotion[i].myCondition[1].value) + " cho cuốc xe có cước phí từ " + defaultFormat.format(mPromotion[i].myCondition[1].min);
                                }
                                else {
                                    mPromotion[i].giatriKM = String.format("Giảm %.0f%% cho cuốc xe có cước phí từ %s\n-----\nGiảm %.0f%% cho cuốc xe có cước phí từ %s",
                                            mPromotion[i].myCondition[0].value, defaultFormat.format(mPromotion[i].myCondition[0].min), mPromotion[i].myCondition[1].value, defaultFormat.format(mPromotion[i].myCondition[1].min));
                                }
                            }
                        }
                    }
                    else
                    {
                        mPromotion[i].Money = promoJson.getDouble("Money");
                        if(mPromotion[i].IsSubPercent == false){
                            mPromotion[i].giatriKM = defaultFormat.format(mPromotion[i].Money);
                        }
                        else{
                            mPromotion[i].giatriKM = String.format("%.0f%%", mPromotion[i].Money);
                        }
                    }

                    // A non-empty Description replaces the text computed above.
                    if(promoJson.optString("Description").length() > 0)  mPromotion[i].giatriKM = promoJson.getString("Description");
                }
                // Reached only when every entry parsed.
                res = true;
            }
            catch (JSONException e){
                Log.i("JSONError", e.getMessage());
                res = false;
            }
        }
        else
        {
            Log.i("Check ticket result: ", " " + result);
            res = false;
        }
        return res;
    }

    public void clearPromotion(){
        // Nulls all ten slots; noPromotion and CustomListViewValuesArr are left as they are.
        for(int i =0;i <10;i++){
            if(mPromotion[i] != null){
                mPromotion[i] = null;
            }
        }
        Log.i("Clear Promotion ", "Completed!");
    }

    /**
     * Opens a dialog with one text field; OK returns the typed text as the promo code, which may
     * be empty, and finishes the screen. It is the only button set on the dialog.
     */
    public void showEnterCodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_ghichu_layout, null);
        final EditText edGhiChu =  dialogView.findViewById(R.id.ed_ghichu);
        TextView title =  dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.promo_nhap_ma_the));
        builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String maKhuyenMai = edGhiChu.getText().toString();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Promo Code",maKhuyenMai);
                setResult(16,returnIntent);
                Log.d("NhapMaKhuyenMai", "------>Mã KM được nhập bằng tay: " + maKhuyenMai);
                finish();
            }
        });

        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested here, and the window's SOFT_INPUT_STATE_VISIBLE mode is also
        // set before show.
        imm.showSoftInput(edGhiChu,InputMethodManager.SHOW_IMPLICIT);
        final AlertDialog codeDialog = builder.create();
        // The positive button is fetched only once the dialog is shown, so its color and centering
        // are applied in the show listener.
        codeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button b = codeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setTextColor(getResources().getColor(R.color.colorPrimary));
                b.setGravity(Gravity.FILL_HORIZONTAL);
                LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) b.getLayoutParams();
                positiveButtonLL.gravity = Gravity.CENTER;
                b.setLayoutParams(positiveButtonLL);
            }
        });

        // The custom view is attached after create but before show.
        codeDialog.setView(dialogView);
        edGhiChu.requestFocus();
        codeDialog.getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        codeDialog.show();
    }

    /******** Model for a list view row **********/
    public class ListModel
    {
        /**
         * Every field starts as an empty string, so a row with unset values displays blank text.
         */
        private String CodeKM = "";
        private String TenCTKM = "";
        private String SotienKM = "";
        private String SolanKM = "";

        public void setCodeKM(String name) { CodeKM = name; }
        public void setTenCTKM(String name) { TenCTKM = name; }
        public void setSotienKM(String name) { SotienKM = name; }
        public void setSolanKM(String name) { SolanKM = name; }

        public String getCodeKM() { return CodeKM; }
        public String getTenCTKM() { return TenCTKM; }
        public String getSotienKM() { return SotienKM; }
        public String getSolanKM() { return SolanKM; }
    }

    /*
     * 	Promotion parsed from the ticket response
     */
    class Promotion{
        public String codekm;
        public String NameEvent;
        public int StatusKM;
        public int LimitCount;
        public int UseCount;
        public Boolean IsSubPercent;
        public double Money;

        /**
         * Ten fixed slots, filled in order from the Condition array.
         */
        public condition[] myCondition = new condition[10];

        public String loaixe;

        /**
         * Display strings: giatriKM holds the discount text and luotsudung the remaining-uses
         * count.
         */
        public String giatriKM, luotsudung;

    }

    class condition{
        //Model (car), min & max: cước phí, value: mức khuyến mại
        public String model;
        public int seats;
        public double min;
        public double max;
        public double value;

    }

    public class CustomAdapter extends BaseAdapter
    {
        private Activity activity;
        /**
         * Raw list expected to hold ListModel entries; getView casts each item.
         */
        private ArrayList data;
        public Resources res;
        ListModel tempValues=null;
        int i=0;
        private LayoutInflater inflater=null;

        /*************  CustomAdapter Constructor *****************/
        public CustomAdapter(Activity a, ArrayList d, Resources resLocal)
        {
            activity = a;
            data=d;
            res = resLocal;
            inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            // An empty list still reports one row so getView can show the no-data placeholder.
            if(data.size()<=0)
                return 1;
            return data.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the row model.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /*********** Create a holder Class to contain inflated xml file elements ***********/
        public class ViewHolder{
            public TextView tvcodeKM;
            public TextView tvtenCTKM;
            public TextView tvsotienKM;
            public TextView tvsolanKM;

        }

        /****** Depends upon data size called for each row , Create each ListView row *****/
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            ViewHolder holder;

            // A new row is inflated only when there is no recycled view; the holder stored as its
            // tag spares repeated findViewById calls.
            if(convertView==null)
            {
                /****** Inflate promotion_info_layout for each row *******/
                vi = inflater.inflate(R.layout.promotion_info_layout, null);

                /****** View Holder Object to contain the row's elements ******/
                holder = new ViewHolder();
                holder.tvcodeKM = (TextView) vi.findViewById(R.id.tvCodeKM);
                holder.tvtenCTKM = (TextView) vi.findViewById(R.id.tvTenCTKM);
                holder.tvsotienKM = (TextView) vi.findViewById(R.id.tvSotienKM);
                holder.tvsolanKM = (TextView) vi.findViewById(R.id.tvSolanKM);

                /************  Set holder on the row view ************/
                vi.setTag(holder);
            }
            else
                holder=(ViewHolder)vi.getTag();

            if(data.size() <=0 )
            {
                // Only the code field is set for the placeholder row.
                holder.tvcodeKM.setText("Không có dữ liệu");

            }
            else
            {
				/***** Get each Model object from Arraylist ********/
                tempValues=null;
                tempValues = ( ListModel ) data.get( position );

				/************  Set Model values in Holder elements ***********/

                holder.tvcodeKM.setText( tempValues.getCodeKM() );
                holder.tvtenCTKM.setText( tempValues.getTenCTKM() );
                holder.tvsotienKM.setText( tempValues.getSotienKM() );
                holder.tvsolanKM.setText( tempValues.getSolanKM());

            }
            return vi;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is passed through LocaleManager.setLocale before attaching, so
        // resources loaded by this screen use the context it returns.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }
    /**
     * Runs asynchronously; its callbacks arrive after onCreate has already set the visibility and
     * the adapter.
     */
    private void requestMyTicket() {
        // On success the shared MainActivity.mPromoList is replaced, and the adapter and the
        // visibility follow it.
        API.getAPIService().getMyTicket(MainActivity.mToken).enqueue(new retrofit2.Callback<List<PromoResponse>>() {
            @Override
            public void onResponse(Call<List<PromoResponse>> call, Response<List<PromoResponse>> response) {
                if (response.isSuccessful()) {
                    MainActivity.mPromoList = response.body();
                    noPromotion = MainActivity.mPromoList.size();
                    list.setVisibility(noPromotion > 0 ? View.VISIBLE : View.GONE);
                    viewKhongCoKhuyenMai.setVisibility(noPromotion > 0 ? View.GONE : View.VISIBLE);
                    promoAdapter = new PromoAdapter(PromotionActivity.this, MainActivity.mPromoList);
                    list.setAdapter(promoAdapter);
                } else {
                    // An unsuccessful HTTP status leaves the list and views unchanged and only
                    // shows a toast; a network failure does the same through onFailure.
                    Toast.makeText(getBaseContext(), "No data ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<PromoResponse>> call, Throwable t) {
                Toast.makeText(getBaseContext(), "Lỗi kết nối ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

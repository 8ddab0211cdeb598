/*
 * Lists the call-center switchboards by name and phone number, and lets the user open the dialer
 * for any of them. onCreate loads two parallel string-array resources, one for names and one for
 * numbers. It sets the count from the name array and calls initTongdai to build one TongdaiModel
 * per index. The resulting list is shown through the inner CustomsAdapter, whose row buttons start
 * the dialer. The name and number arrays must be loaded before initTongdai runs.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;

import java.util.ArrayList;

public class CallCenterActivity extends BaseActivity {

    private ListView mListview;
    private CustomsAdapter mCustomsAdapter;
    private ArrayList<TongdaiModel> mTongdaiList = new ArrayList<>();
    String[] dsTongdai;
    /**
     * These arrays are static, so every instance shares them, and each onCreate overwrites them
     * with the current locale's resources.
     */
    private static String[] tenKeyTongdaiArray;
    private static String[] sdtKeyTongdaiArray;
    /**
     * The value 18 is only a starting value. onCreate replaces it with the length of the name
     * array.
     */
    int sotongdai = 18;
    TongdaiModel tongdai[] = new TongdaiModel[sotongdai];
    boolean setTongdai = false;


    /**
     * Pairs name i with phone i. The phone array must be at least as long as the name array, or
     * indexing throws ArrayIndexOutOfBoundsException. Clearing the list first keeps repeated calls
     * from adding duplicate entries.
     */
    private void initTongdai(){
        mTongdaiList.clear();
        for (int i = 0; i < sotongdai; i++){
            TongdaiModel itemTongdai = new TongdaiModel();
            itemTongdai.setName(tenKeyTongdaiArray[i]);
            itemTongdai.setPhone(sdtKeyTongdaiArray[i]);
            mTongdaiList.add(i,itemTongdai);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call_center);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tenKeyTongdaiArray = getResources().getStringArray(R.array.dstongdai_ten);
        sdtKeyTongdaiArray = getResources().getStringArray(R.array.dstongdai_sdt);
        sotongdai = tenKeyTongdaiArray.length;
        Log.e("sotongdai", "Số tổng đài: " + sotongdai);

        tongdai = new TongdaiModel[sotongdai];

        initTongdai();
        mListview = (ListView) findViewById(R.id.lvTongdai);
        // Row taps do nothing here. Dialing is started only by each row's call button.
        mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {



            }
        });

        // Adapter customize
        Resources res =getResources();
        // The adapter keeps a reference to mTongdaiList itself, so it shows whatever that list
        // holds when rows are drawn.
        mCustomsAdapter = new CustomsAdapter(this, mTongdaiList,res);
        mListview.setAdapter(mCustomsAdapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.d("MainActivity", " Home button pressed!");
            finish();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LocaleManager.setLocale(newBase);
        super.attachBaseContext(context);
    }

    /**
     * The adapter is an inner class so its button listener can call the activity's startActivity.
     */
    public class CustomsAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemLongClickListener {
        private Activity activity;
        private ArrayList data;
        public Resources res;
        private LayoutInflater inflater = null;
        public CustomsAdapter(Activity activity, ArrayList data,
                              Resources resLocal)
        {

            /********** Take passed values **********/
            this.activity = activity;
            this.data=data;
            res = resLocal;

            /***********  Layout inflator to call external xml layout () ***********/
            inflater = ( LayoutInflater )activity.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if(data.size() < 0)
                return 1;
            // One row per model, and zero rows when the list is empty.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer, not the TongdaiModel. Callers must look the
            // model up in the list themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private OnItemClickListener mOnItemClickListener;
        private class OnItemClickListener implements View.OnClickListener{
            private int mPosition;
            OnItemClickListener(int position){
                mPosition = position;
            }

            @Override
            public void onClick(View v) {

            }
        }
        @Override
        public void onClick(View v) {
        }
        private TongdaiModel tempValues = null;
        int i = 0;
        public class ViewHolder{

            public TextView tvTenTongdai,tvSodienthoai;
            public Button btCall;

        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row layout is inflated only when there is no recycled view to reuse. The
            // ViewHolder is stored in the view's tag so later calls can skip findViewById.
            if(convertView==null){
                /********** Inflate list_tongdai_item.xml file for each row ************/
                convertView = inflater.inflate(R.layout.list_tongdai_item, null);
                /****** View Holder Object to contain list_tongdai_item.xml file elements ******/
                holder = new ViewHolder();
                holder.tvSodienthoai = (TextView) convertView.findViewById(R.id.tvSodienthoai);
                holder.tvTenTongdai = (TextView) convertView.findViewById(R.id.tvTenTongdai);
                holder.btCall = (Button) convertView.findViewById(R.id.btCall);

                convertView.setTag(holder);
                // The listener is attached only when the row is created. Because it reads the
                // number from the holder's TextView at click time, a recycled row dials the number
                // it currently shows.
                holder.btCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Surrounding spaces and every dot are removed before the number is
                        // prefixed with "tel:". For example, " 1900.1234 " becomes "tel:19001234".
                        String phoneNumber = "tel:" + holder.tvSodienthoai.getText().toString().trim().replace(".", "");
                        // ACTION_DIAL opens the dialer with the number filled in. The user still
                        // has to press call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
                        startActivity(callIntent);
                    }
                });


            }else{
                /********** Get ViewHolder back to get fields **********/
                holder = (ViewHolder) convertView.getTag();
            }


            if(data.size()<=0)
            {

            }
            else {
                // If binding fails, the error is only logged, and a recycled row keeps the text
                // from its previous position.
                try {
                    /***** Get each Model object from Arraylist ********/
                    tempValues = null;
                    tempValues = (TongdaiModel) data.get(position);

                    holder.tvSodienthoai.setText(tempValues.getPhone());
                    holder.tvTenTongdai.setText((tempValues.getName()));




                } catch (Exception e) {
                    /********** Catch Exception fail in any case **********/
                    Log.e("CustomsAdapter", "fail!");
                }
            }

            return convertView;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return false;
        }
    }
    /**
     * Returns the squared distance in degrees, with no square root. For example, a latitude
     * difference of 3 and a longitude difference of 4 gives 25, so results are only useful for
     * comparing which point is nearer.
     */
    class toadotongdai{
        public double lat1, lng1;
        public String name1, phone1;
        public double kcach1(double lat, double lng){
            double kc = Math.pow(this.lat1 - lat, 2) + Math.pow(this.lng1 - lng, 2);
            return kc;
        }
    }
    /**
     * initTongdai sets only the name and phone, so lat and lng stay at 0.0 for every entry built
     * here.
     */
    public class TongdaiModel{
        public double lat, lng;
        public String name, phone;
        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Uses the same squared-degree measure as toadotongdai.kcach1. Compare results with each
         * other rather than reading them as distances.
         */
        public double kcach(double lat, double lng){
            double kc = Math.pow(this.lat - lat, 2) + Math.pow(this.lng - lng, 2);
            return kc;
        }
    }
}

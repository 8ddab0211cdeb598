/*
 * Shows the route price table in an ExpandableListView. The groups come from
 * MainActivity.arrayTuyen and the children come from MainActivity.hashMapBangGiaTuyen, both static
 * and read as they are at creation time. When there are no routes, a "no price table" view is
 * shown instead. The Up button finishes the activity.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.adapter.BangGiaTuyenExpandableListAdapter;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;

public class BangGiaTuyenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_gia_tuyen);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ExpandableListView listView = (ExpandableListView) this.findViewById(R.id.lv_banggiatuyen);
        View viewNoBangGiaTuyen = findViewById(R.id.llo_no_BangGiaTuyen);
        viewNoBangGiaTuyen.setVisibility(View.GONE);

        // Passing null removes the default expand/collapse arrow from the group rows.
        listView.setGroupIndicator(null);

        BangGiaTuyenExpandableListAdapter adapter = new BangGiaTuyenExpandableListAdapter(BangGiaTuyenActivity.this,
                MainActivity.arrayTuyen, MainActivity.hashMapBangGiaTuyen, true);

        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false leaves the click unhandled, so the list keeps its default
                // behaviour of expanding or collapsing the group.
                return false;
            }
        });

        // The empty-state view is shown only when the route list has zero entries. The list view
        // itself stays in place.
        if(MainActivity.arrayTuyen.size()<=0){
            viewNoBangGiaTuyen.setVisibility(View.VISIBLE);
        }else {
            viewNoBangGiaTuyen.setVisibility(View.GONE);

        }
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
            Log.d("PromotionActivity", " Home button pressed!");
            finish();
            // After finishing, System.exit ends the whole app process, not just this screen.
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with the saved locale makes this screen's strings follow the
        // language the user selected.
        Context context = LocaleManager.setLocale(newBase);
        super.attachBaseContext(context);
    }
}

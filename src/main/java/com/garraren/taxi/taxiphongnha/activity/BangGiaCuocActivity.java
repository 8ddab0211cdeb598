/*
 * Shows the fare table as a list of car types, with a collapsible info panel above it. onCreate
 * takes the car entries from the static MainActivity.arrayOfNormalCar list, keeps only those with
 * a nonzero seat count, and hands them to BangGiaCuocAdapter. The panel starts hidden. Tapping the
 * touch area toggles it with slide animations, and tapping any row closes it. The Up button
 * finishes the activity.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.adapter.BangGiaCuocAdapter;
import com.garraren.taxi.taxiphongnha.adapter.BangGiaCuocItemClickListener;
import com.garraren.taxi.taxiphongnha.app.MyApplication;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.networking.model.CarItem;

import java.util.ArrayList;
import java.util.List;

public class BangGiaCuocActivity extends BaseActivity implements BangGiaCuocItemClickListener{
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private BangGiaCuocAdapter mAdapter;

    private View formInput;
    private View imgShowInfo;

    /**
     * Both animations are loaded when the activity object is constructed, before onCreate runs,
     * and each toggle reuses them.
     */
    final Animation slide_up = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.slide_up2);
    final Animation slide_down = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.slide_down);

    private List<CarItem> listLoaiXe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bang_gia_cuoc);

        mToolbar = (Toolbar) findViewById(R.id.toobar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_bang_gia_cuoc));

        imgShowInfo = findViewById(R.id.touch_show);
        // The listener can use formInput even though it is assigned further down, because a click
        // can only arrive after onCreate has finished.
        imgShowInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(formInput.getVisibility() == View.GONE){
                    // When showing, the panel is made visible before the slide-down starts so the
                    // animation can be seen. When hiding, the slide-up starts first and the view
                    // is then set to GONE.
                    formInput.setVisibility(View.VISIBLE);
                    formInput.startAnimation(slide_down);
                }else {
                    formInput.startAnimation(slide_up);
                    formInput.setVisibility(View.GONE);
                }
            }
        });


        formInput = findViewById(R.id.view_info);
        formInput.setVisibility(View.GONE);

        listLoaiXe = new ArrayList<>();
        // Entries with a seat count of 0 are dropped. For example, seat counts [4, 0, 7] give a
        // list of two items.
        for (int i = 0; i < MainActivity.arrayOfNormalCar.size(); i++){
            if(MainActivity.arrayOfNormalCar.get(i).getCountSeat() != 0){
                listLoaiXe.add(MainActivity.arrayOfNormalCar.get(i));
            }
        }

        // use a linear layout manager
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BangGiaCuocAdapter(listLoaiXe,R.layout.row_banggiacuoc, this);
        mRecyclerView.setAdapter(mAdapter);
        // Registering this activity routes row taps to onClick(View, int).
        mAdapter.setClickListener(this);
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
    public void onClick(View view, int position) {
        // A row tap only closes the panel if it is open. When it is already hidden nothing
        // happens.
        if(formInput.getVisibility() == View.VISIBLE){
            formInput.startAnimation(slide_up);
            formInput.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved locale is applied before the base context is attached, so resources such as
        // the toolbar title resolve in the chosen language.
        Context context = LocaleManager.setLocale(newBase);
        super.attachBaseContext(context);
    }
}

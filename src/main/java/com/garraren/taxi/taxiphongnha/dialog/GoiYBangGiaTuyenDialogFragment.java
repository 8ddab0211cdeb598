/*
 * Shows suggested route fares in a dialog, one row per DetailTuyenModel, and sends the user's
 * choice to an OnClickDialogBookChonLoc. onCreateView inflates one row layout per route into a
 * LinearLayout, fills in the route name and rounded price, and gives each row a book button bound
 * to its own route. Row backgrounds alternate. Below the rows, the confirm button books the last
 * route in the list, the skip button asks for a normal booking and the exit button cancels. The
 * context, title, list and callback are set only by the four-argument constructor, and
 * onCreateView needs the context and a non-null list. onStart widens the window to full width and
 * dims the screen behind it.
 */
package com.garraren.taxi.taxiphongnha.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.models.DetailTuyenModel;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class GoiYBangGiaTuyenDialogFragment extends DialogFragment {

    OnClickDialogBookChonLoc mClickEvent;
    private Context mContext;
    private String mTitle;
    List<DetailTuyenModel> mListTuyenGoiY;

    public GoiYBangGiaTuyenDialogFragment() {
        // Required empty public constructor
    }

    @SuppressLint("ValidFragment")
    public GoiYBangGiaTuyenDialogFragment(Context context, String title, List<DetailTuyenModel> listTuyen, OnClickDialogBookChonLoc clickEvent) {
        this.mTitle = title;
        this.mContext = context;
        this.mListTuyenGoiY = listTuyen;
        this.mClickEvent = clickEvent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goiy_bgt_dialog_layout, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(mTitle);
        LinearLayout llContent = view.findViewById(R.id.view_content_dialog);

        // With an empty list no rows are added and this stays 0, so the confirm button needs at
        // least one route to book.
        int lastTuyenIndex = 0;
        for (int i = 0; i < mListTuyenGoiY.size(); i++) {
            LayoutInflater inflaterNow = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false, so the row takes its layout params from llContent but is
            // added to it explicitly further down.
            View viewClone = inflaterNow.inflate(R.layout.item_tuyen_goi_y_layout, llContent, false);

            TextView tvTenTuyen = (TextView) viewClone.findViewById(R.id.tv_ten_phu_phi);
            tvTenTuyen.setText(mListTuyenGoiY.get(i).getTenTuyen());
            TextView tvGiatien = (TextView) viewClone.findViewById(R.id.tv_gia_tri_phu_phi);
            // Rounded to a whole number, then grouped with dots by the German locale. For example,
            // 150000.4 becomes "Giá:  150.000 VND".
            tvGiatien.setText(String.format("Giá:  %s VND",
                    NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(mListTuyenGoiY.get(i).getTien1Chieu()))));

            //view book bang gia tuyen
            Button btBookCa = (Button) viewClone.findViewById(R.id.bt_book_this_ca);
            // An anonymous listener can only capture an effectively final local, so each row
            // copies its own index here.
            int finalI = i;
            btBookCa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickEvent.onClickBookThisCa(mListTuyenGoiY.get(finalI));
                }
            });
            Log.d("tuychon_banggiatuyen:", " value_name0000000: " + mListTuyenGoiY.get(i).getLoaiXe());
            // Even rows (0, 2, …) use textWhite and odd rows use note_color, so adjacent rows
            // always differ.
            if (i % 2 == 0) {
                viewClone.setBackgroundColor(getResources().getColor(R.color.textWhite));
            } else {
                viewClone.setBackgroundColor(getResources().getColor(R.color.note_color));
            }

            llContent.addView(viewClone);
            // After the loop this holds size − 1. For a 3-route list it is 2, so the confirm
            // button books the third route.
            lastTuyenIndex = i;
        }


        final int finalLastTuyenIndex = lastTuyenIndex;
        Button mBtnXacNhan = view.findViewById(R.id.bt_xac_nhan);
        mBtnXacNhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickEvent.onClickBookThisCa(mListTuyenGoiY.get(finalLastTuyenIndex));
            }
        });
        Button mBtnClose = (Button) view.findViewById(R.id.bt_boqua);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickEvent.onClickBookNormal();
            }
        });
        Button mBtnThoat = (Button) view.findViewById(R.id.bt_thoat);
        mBtnThoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickEvent.onCancel();

            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setStyle(STYLE_NORMAL, R.style.MaterialDialogNhapMaGioiThieu);
        Window window = getDialog().getWindow();
        // Full width, while the height wraps around however many rows were added.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The dim amount only applies because FLAG_DIM_BEHIND is set next and the attributes are
        // written back.
        windowParams.dimAmount = 0.95f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(windowParams);
    }
}

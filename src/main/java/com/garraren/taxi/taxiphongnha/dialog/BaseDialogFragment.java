/*
 * Shows a two-button dialog with a title and a message, and sends each button click to an
 * OnClickDialogButton. Title, message and callback come only from the three-argument constructor.
 * onCreateView writes them into the inflated layout and wires the confirm and skip buttons, and
 * onStart darkens the screen behind the dialog. A fragment built with the empty constructor has no
 * title, message or callback.
 */
package com.garraren.taxi.taxiphongnha.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;

public class BaseDialogFragment extends DialogFragment {

    OnClickDialogButton mClickEvent;
    private String mTitle;
    private String mContent;


    public BaseDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Lint flags fragment constructors that take arguments, because the system recreates fragments
     * with the empty constructor. This annotation silences that check.
     */
    @SuppressLint("ValidFragment")
    public BaseDialogFragment(String title, String msg, OnClickDialogButton clickEvent) {
        this.mTitle = title;
        this.mContent = msg;
        this.mClickEvent = clickEvent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_dialog_layout, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(mTitle);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_content_dialog);
        tvMsg.setText(mContent);


        Button mBtnXacNhan = view.findViewById(R.id.bt_xac_nhan);
        mBtnXacNhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither handler dismisses the dialog; the callback has to close it if needed.
                mClickEvent.onClickXacNhan();
            }
        });
        Button mBtnClose = (Button) view.findViewById(R.id.bt_boqua);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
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
        // getDialog() is set by onStart when the fragment is shown as a dialog, so the window can
        // be styled here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // 0.95 dims the backdrop almost fully, but only once FLAG_DIM_BEHIND is also set on the
        // next line.
        windowParams.dimAmount = 0.95f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // Changes to the attributes take effect only when they are passed back through
        // setAttributes.
        window.setAttributes(windowParams);

    }
}

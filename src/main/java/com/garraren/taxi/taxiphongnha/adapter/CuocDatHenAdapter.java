/*
 * Binds a RecyclerView of scheduled bookings. Each row shows the booking id, vehicle type, pickup
 * address, an optional drop-off address, the booking and pickup times, and a status label whose
 * background colour follows the status code. The cancel button appears only while the booking is
 * waiting (status 0). Row taps and cancel taps both go to the single clickListener field, which
 * either setter fills, with the adapter position read at tap time.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.models.CuocDatHenModel;

import java.util.List;

public class CuocDatHenAdapter extends RecyclerView.Adapter<CuocDatHenAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then returns 0.
     */
    private List<CuocDatHenModel> listCuocDatHen;
    private int rowLayout;
    private Context mContext;
    private CuocDatHenItemClickListener clickListener;

    public CuocDatHenAdapter(List<CuocDatHenModel> listCuocDatHen, int rowLayout, Context mContext) {
        this.listCuocDatHen = listCuocDatHen;
        this.rowLayout = rowLayout;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cuochenView = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        return new ViewHolder(cuochenView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CuocDatHenModel cuocDatHen = listCuocDatHen.get(position);
        holder.scheIdCuoc.setText("ID: " + cuocDatHen.getIdCuoc());
        holder.scheCarName.setText(cuocDatHen.getTenLoaiXe());

        // getDiemDon must not be null; the pickup is shown in short form.
        holder.scheDiemDon.setText(cuocDatHen.getDiemDon().getShortAddr());
        // Hidden first on every bind because the holder may be recycled from a row that had a
        // drop-off; it reappears only when getDiemDen is non-null and its address is not empty.
        holder.viewDiaChiTraKhach.setVisibility(View.GONE);
        if (cuocDatHen.getDiemDen() != null && !cuocDatHen.getDiemDen().getAddr().equals("")){
            holder.scheDiemTra.setText(cuocDatHen.getDiemDen().getShortAddr());
            holder.viewDiaChiTraKhach.setVisibility(View.VISIBLE);
        }

        holder.scheThoiGianDatCuoc.setText(cuocDatHen.getThoiGianDatHen());
        holder.scheThoiGianDon.setText(cuocDatHen.getThoiGianDon());
        // Likewise reset, then shown again only for status 0 below.
        holder.scheBtnHuyCuocHen.setVisibility(View.GONE);

        // Trang thai cuoc hen: 0 cho, 1 dang don, 6 dang di, 7 hoan tat, 9 khach huy, 10 tai xe huy
        if (cuocDatHen.getStatusScheduleBook() == 0) {

            holder.scheTrangThai.setText("Đang chờ ... ");
            // The only branch that offers cancelling.
            holder.scheBtnHuyCuocHen.setVisibility(View.VISIBLE);
            holder.viewInfo.setBackgroundResource(R.color.schedule_book_waiting);

        } else if (cuocDatHen.getStatusScheduleBook() == 1) {

            holder.scheTrangThai.setText("Tài xế đang đến đón ");
            holder.viewInfo.setBackgroundResource(R.color.schedule_book_picking_up);
        } else if (cuocDatHen.getStatusScheduleBook() == 6) {

            holder.scheTrangThai.setText("Xe bắt đầu di chuyển ");
            holder.viewInfo.setBackgroundResource(R.color.schedule_book_ontrip);

        } else if (cuocDatHen.getStatusScheduleBook() == 7) {

            holder.scheTrangThai.setText("Hoàn tất chuyến đi ");
            holder.viewInfo.setBackgroundResource(R.color.schedule_book_thanhcong);

        } else if (cuocDatHen.getStatusScheduleBook() == 9) {

            holder.scheTrangThai.setText("Bạn đã huỷ cuốc ");
            holder.viewInfo.setBackgroundResource(R.color.schedule_book_huycuoc);

        } else if (cuocDatHen.getStatusScheduleBook() == 10) {

            holder.scheTrangThai.setText("Tài xế đã huỷ cuốc ");
            // Codes 9 and 10 share schedule_book_huycuoc; a code outside the six listed sets
            // neither text nor colour here.
            holder.viewInfo.setBackgroundResource(R.color.schedule_book_huycuoc);

        }
    }

    @Override
    public int getItemCount() {
        return listCuocDatHen == null ? 0 : listCuocDatHen.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView scheIdCuoc;
        public TextView scheCarName;
        public TextView scheTrangThai;
        /**
         * Container whose background carries the status colour.
         */
        public View viewInfo;

        public TextView scheDiemDon;
        /**
         * Wrapper around the drop-off address, shown or hidden as a whole.
         */
        public View viewDiaChiTraKhach;
        public TextView scheDiemTra;

        public TextView scheThoiGianDatCuoc;
        public TextView scheThoiGianDon;
        public Button scheBtnHuyCuocHen;

        public ViewHolder(View itemView) {
            super(itemView);

            viewInfo = itemView.findViewById(R.id.view_info);

            viewDiaChiTraKhach = itemView.findViewById(R.id.view_diachitrakhach);
            scheIdCuoc = itemView.findViewById(R.id.sche_id_cuoc);
            scheCarName = itemView.findViewById(R.id.sche_car_name);
            scheTrangThai = itemView.findViewById(R.id.sche_trangthai);
            scheBtnHuyCuocHen = itemView.findViewById(R.id.sche_btn_huycuoc);
            scheThoiGianDon = itemView.findViewById(R.id.sche_time_pickup);
            scheThoiGianDatCuoc = itemView.findViewById(R.id.sche_time_book);
            scheDiemDon = itemView.findViewById(R.id.sche_diemdon);
            scheDiemTra = itemView.findViewById(R.id.sche_diemtra);

            // Registered once per holder; the position is read on each tap, so it stays correct
            // after items move, and is -1 if the holder is no longer bound.
            scheBtnHuyCuocHen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null)
                        clickListener.onCancelBook(view, getAdapterPosition());
                }
            });

            itemView.setTag(itemView);
            // The whole row is clickable and reports onClickItem; the cancel button, being its own
            // clickable child, reports onCancelBook instead.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null)
                clickListener.onClickItem(view, getAdapterPosition());
        }
    }


    public void setClickListener(CuocDatHenItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Writes the same field as setClickListener, so whichever is called last receives both row
     * taps and cancel taps.
     */
    public void setClickCancelBookListener(CuocDatHenItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}

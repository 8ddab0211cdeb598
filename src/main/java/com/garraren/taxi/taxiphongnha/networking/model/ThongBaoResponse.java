/*
 * Notification list reply: the common status and message plus data, a list of ThongBao rows, each
 * holding id, type, note, content and time. Rows compare on Time, so sorting the list puts them
 * oldest first.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThongBaoResponse extends GeneralResponse {
    @Expose
    @SerializedName("data")
    private List<ThongBao> data;

    public List<ThongBao> getData() {
        return data;
    }

    /**
     * One notification. Time is "yyyy-MM-ddTHH:mm:ss", so text order is time order.
     */
    public static class ThongBao implements Comparable<ThongBao> {
        @Expose
        @SerializedName("Id")
        private int Id;
        @Expose
        @SerializedName("Type")
        private int Type;
        @Expose
        @SerializedName("Note")
        private String Note;
        @Expose
        @SerializedName("Content")
        private String Content;
        @Expose
        @SerializedName("Time")
        private String Time;

        public int getType() {
            return Type;
        }

        public String getNote() {
            return Note;
        }

        public String getContent() {
            return Content;
        }

        public String getTime() {
            return Time;
        }

        @Override
        public int compareTo(@NonNull ThongBao thongBao) {
            // The comparison goes character by character, which matches time order only because
            // each part of the format has a fixed width with leading zeros. A null Time on either
            // side throws a NullPointerException.
            return this.Time.compareTo(thongBao.Time);
        }
    }
}

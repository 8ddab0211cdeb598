package com.garraren.taxi.taxiphongnha.models;

/**
 * A notification row. Type 0 text, 1 image (content is the image path), 2 to 4 HTML.
 */
public class ThongBaoDetailModel {
    private int type;
    private String note;
    private String content;
    private String time;

    public ThongBaoDetailModel(int type, String note, String content, String time) {
        this.type = type;
        this.note = note;
        this.content = content;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}

package com.garraren.taxi.taxiphongnha.models;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * A history section: its title ("dd/MM/yyyy") and the date it stands for. Sorts by date.
 */
public class SectionDateModel implements Comparable<SectionDateModel> {
    private String title;
    private Date date;

    public SectionDateModel(String title, Date date) {
        this.title = title;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int compareTo(@NonNull SectionDateModel model) {
        return this.date.compareTo(model.date);
    }
}

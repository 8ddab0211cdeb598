// Stand-in for the SectionedRecyclerViewAdapter library's adapter: lists each section as its header
// row followed by its items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // A view type is sectionIndex * 2, plus 1 for an item row.
    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Every section here counts a header row, whereas the library counts a header only for
        // sections that have one and skips hidden sections.
        for (Section s : sections) count += 1 + s.getContentItemsTotal();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[0] * 2 + (at[1] == 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Section section = sections.get(at[0]);
        if (at[1] == 0) section.onBindHeaderViewHolder(holder);
        else section.onBindItemViewHolder(holder, at[1] - 1);
    }

    // {section index, row within the section (0 is the header)}
    private int[] locate(int position) {
        int row = position;
        for (int i = 0; i < sections.size(); i++) {
            int rows = 1 + sections.get(i).getContentItemsTotal();
            if (row < rows) return new int[]{i, row};
            row -= rows;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }
}

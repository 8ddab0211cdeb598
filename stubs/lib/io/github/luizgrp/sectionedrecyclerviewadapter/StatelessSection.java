// Stand-in for the SectionedRecyclerViewAdapter library's StatelessSection: a section given by its
// header and item layouts.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {
    public StatelessSection(int headerResourceId, int itemResourceId) {
        super(headerResourceId, itemResourceId);
    }
}

// Stand-in for the unserved SectionedRecyclerViewAdapter library: only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Shows its sections one after another, in the order they were added. Each added section gets two
 * view types of its own (header and item), so holders are never shared between sections.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    private final LinkedHashMap<String, StatelessSection> sections = new LinkedHashMap<>();
    private final Map<StatelessSection, Integer> viewTypeBase = new LinkedHashMap<>();
    private int nextViewTypeBase = 0;

    public String addSection(StatelessSection section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, StatelessSection section) {
        StatelessSection old = sections.put(tag, section);
        if (old != null) viewTypeBase.remove(old);
        viewTypeBase.put(section, nextViewTypeBase);
        // The library reserves six view types per section (header, footer and four item states:
        // loaded, loading, failed, empty); this stub reserves two, since it draws no footer and
        // only the loaded state.
        nextViewTypeBase += 2;
    }

    public void removeAllSections() {
        sections.clear();
        viewTypeBase.clear();
    }

    /**
     * Turns an adapter position into the index of the item within its section (the header not
     * counted).
     */
    public int getPositionInSection(int position) {
        int start = 0;
        for (StatelessSection section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                return position - start - (section.hasHeader() ? 1 : 0);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private StatelessSection getSectionForPosition(int position) {
        int start = 0;
        for (StatelessSection section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) return section;
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private boolean isHeader(StatelessSection section, int position) {
        return section.hasHeader() && getPositionInSection(position) == -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        StatelessSection section = getSectionForPosition(position);
        return viewTypeBase.get(section) + (isHeader(section, position) ? HEADER : ITEM);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean header = viewType % 2 == HEADER;
        for (Map.Entry<StatelessSection, Integer> entry : viewTypeBase.entrySet()) {
            if (entry.getValue() != viewType - viewType % 2) continue;
            StatelessSection section = entry.getKey();
            int layout = header ? section.parameters.headerResourceId : section.parameters.itemResourceId;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
        }
        throw new IllegalArgumentException("Unknown view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatelessSection section = getSectionForPosition(position);
        if (isHeader(section, position)) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, getPositionInSection(position));
        }
    }
}

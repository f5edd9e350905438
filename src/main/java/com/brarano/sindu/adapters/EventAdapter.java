/*
 * Shows Event posters in a list. Tapping a poster opens that event's fragment in R.id.container
 * through FragmentNavigation. The FragmentManager is taken from the HomeFragment's activity at
 * construction, so the fragment must be attached by then. A click passes from ViewHolder.onClick,
 * with its position, to onItemClick, which looks up the Event and navigates by its id.
 */
package com.brarano.sindu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.sindu.R;
import com.brarano.sindu.fragments.home.HomeFragment;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Event;
import com.brarano.sindu.util.FragmentNavigation;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    List<Event> list = new ArrayList<>();
    FragmentManager manager;
    public EventAdapter(List<Event> list, HomeFragment fragment) {
        // A null list becomes an empty one, so getItemCount returns 0.
        this.list = (list == null) ? new ArrayList<>() : list;
        // getActivity() is null for a fragment that isn't attached, so this call needs an attached
        // fragment.
        manager = fragment.getActivity().getSupportFragmentManager();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_list_item, parent, false);
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Event item = list.get(i);
        GlideApp.with(viewHolder.poster.getContext())
                .load(item.getImage_url())
                .placeholder(R.drawable.background_black)
                .fitCenter()
                .into(viewHolder.poster);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void onItemClick(int positon, EventAdapter.ViewHolder holder) {
        // A new FragmentNavigation is built on each tap, and the position indexes list directly.
        FragmentNavigation.newInstance(R.id.container, manager).navigateToEventFragment(list.get(positon).getId());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.poster)
        ImageView poster;
        EventAdapter adapter;

        public ViewHolder(View view, EventAdapter adapter) {
            super(view);
            ButterKnife.bind(this, view);
            this.adapter = adapter;
            // Only the poster takes clicks; the rest of the row does not.
            poster.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            adapter.onItemClick(getAdapterPosition(), this);
        }
    }
}

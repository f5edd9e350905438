/*
 * Shows one event's details. onCreateView inflates the layout, binds the five views, then hands
 * control to an EventPresenter, which reads the event id from the arguments, fetches the event and
 * calls back updateUi to fill the views. The id travels only through the arguments bundle built by
 * newInstance.
 */
package com.brarano.sindu.fragments.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.chuross.AspectRatioImageView;
import com.brarano.sindu.R;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Event;

public class EventFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.image)
    AspectRatioImageView image;
    @BindView(R.id.description)
    TextView description;

    EventPresenter presenter;

    /**
     * Stores the id under the "eventId" key, which EventPresenter.handleArgs reads back.
     */
    public static EventFragment newInstance(int eventId){
        Bundle args = new Bundle();
        args.putInt("eventId",eventId);
        EventFragment fragment = new EventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.event_fragment,container,false);
        ButterKnife.bind(this,v);
        // Binding must come first: the presenter's init calls updateUi directly, and updateUi
        // writes to the bound views.
        presenter=EventPresenter.newInstance(this);
        presenter.init();
        return v;
    }

    public void updateUi(Event event){
        // A null event leaves the views with their layout defaults.
        if(event==null) return;
        description.setText(event.getDescription());
        name.setText(event.getEvent());
        time.setText(event.getEvent_time());
        date.setText(event.getEvent_date());
        // Glide shows the placeholder drawable until the image loads, then cross-fades to it,
        // scaled to fit inside the view.
        GlideApp.with(this)
                .load(event.getImage_url())
                .placeholder(R.drawable.placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .fitCenter()
                .into(image);
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Displays a two-column grid of playlists, artists, songs or podcasts, chosen by the type
 * argument, under a title and a back button. newInstance puts the type and title into the
 * arguments. onCreateView inflates the layout, binds the views and hands the rest to
 * PlaylistPresenter.init, which reads those arguments and fills the list. The fragment keeps no
 * list state of its own.
 */
package com.brarano.sindu.fragments.PlayListFragment;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.brarano.sindu.R;

public class PlaylistFragment extends Fragment implements View.OnClickListener {

    View view;

    @BindView(R.id.pageTitle)
    TextView pageTitle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.playList)
    RecyclerView playList;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.pageTitleContainer)
    LinearLayout pageTitleContainer;
    @BindView(R.id.adview)
    AdView adview;

    PlaylistPresenter presenter;

    /**
     * The keys type and title must match what PlaylistPresenter.init reads.
     */
    public static PlaylistFragment newInstance(
            int type,
            String title
    ) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // If the move transition cannot be inflated, the error is only logged and the fragment
        // opens without a shared-element animation.
        try {
            Transition transition =
                    TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move);
            transition.setDuration(350);
            setSharedElementEnterTransition(transition);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.playlist_fragment, container, false);
        // A fresh presenter is made for each view, so it works on this view's bound fields.
        presenter = PlaylistPresenter.newInstance(this);

        // Binding must come before init, which writes the title views and configures playList.
        ButterKnife.bind(this, view);
        presenter.init();

        backBtn.setOnClickListener(this);
        // From API 21 on, the activity's enter transition is held back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().supportPostponeEnterTransition();
        }

        animateList();//animate List Show

        return view;
    }


    @Override
    public void onClick(View view) {
        // Only the back button registers this listener.
        if (view.getId() == R.id.backBtn) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Slides the list up with a fade, starting 300 ms after it is set.
     */
    public void animateList() {
        Animation listAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_fade_in);
        listAnim.setStartOffset(300);
        this.playList.setAnimation(listAnim);
        this.playList.startLayoutAnimation();
    }
}

/*
 * Playlist screen with a collapsing toolbar header, a song list and a play button, with views
 * bound by ButterKnife. onCreate binds the views, sets up the toolbar and the subtitle fade,
 * initialises the SongListPresenter, and registers the activity as a listener on the shared
 * player; onDestroy removes that listener again. The play button pauses the shared audio service,
 * starts the presenter's playlist when it isn't the current one, or resumes playback. Every player
 * state change refreshes the presenter's adapter. The like item in the options menu gets its state
 * from the presenter once the menu is inflated.
 */
package com.brarano.sindu.activities.songlist;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brarano.sindu.R;
import com.brarano.sindu.activities.BaseActivity;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.customViews.FloatingPlayActionButton;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Song;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SongListActivity extends BaseActivity implements View.OnClickListener, Player.Listener {

    private final String TAG = SongListActivity.class.getSimpleName();
    @BindView(R.id.collpsingToolbar)
    CollapsingToolbarLayout collpsingToolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.poster)
    ImageView poster;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.subTitle)
    TextView subTitle;
    @BindView(R.id.playList)
    RecyclerView playList;
    @BindView(R.id.circleImage)
    CircleImageView circleImage;
    @BindView(R.id.fab)
    FloatingPlayActionButton fab;
    SongListPresenter presenter;
    /**
     * Last app bar offset used for the subtitle fade; -1 stands for the resting, expanded
     * position.
     */
    int offset = -1;
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout. The presenter is created afterwards, so it can rely on the bound fields.
        ButterKnife.bind(this);
        presenter = SongListPresenter.newInstance(this);
        collpsingToolbar.setTitle("Playlist");
        collpsingToolbar.setExpandedTitleGravity(Gravity.CENTER);
        collpsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        subtitleAnimation();
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
        presenter.init();
        fab.setOnClickListener(this);

        // The listener is registered after presenter.init, so player callbacks find the presenter
        // already set up.
        MedialPlayer.getInstance().getAudioService().getPlayer().addListener(this);
    }

    @Override
    protected void onDestroy() {
        // The shared player outlives this screen, so the listener added in onCreate goes with it.
        MedialPlayer.getInstance().removePlayerListener(this);
        super.onDestroy();
    }

    /**
     * Shows a fixed drawable blurred with radius 20 in the poster, with a placeholder during
     * loading and a cross-fade when the image arrives.
     */
    public void loadBluredImage() {
        GlideApp.with(this)
                .load(R.drawable.nirosha)
                .placeholder(R.drawable.placeholder_poster)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new BlurTransformation(20))
                .into(poster);
    }

    public void subtitleAnimation() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Above -200 the alpha is 1 - |offset|/150. For example, -75 gives 0.5 and -150
                // gives 0. Offsets of 0 and -1 both map to -1, which gives about 0.993. At -200 or
                // below the subtitle is fully hidden.
                if (verticalOffset > -200) {
                    if (verticalOffset < -1) {
                        offset = verticalOffset;
                    } else {
                        offset = -1;
                    }
                    subTitle.setAlpha(1f - Math.abs(offset / 150f));
                } else {
                    subTitle.setAlpha(0);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId()== R.id.fab){
            Log.e(TAG,"click Play");
            // The branch follows the button's own playing state, not the player's. Only the pause
            // path updates the button here.
            if(fab.isPlaying()){
                MedialPlayer.getInstance()
                        .getAudioService()
                        .pause();
                fab.updateUi(false);
            }else {
                // When this screen's playlist isn't the one playing, the presenter is told to
                // start it at index 0. Otherwise the already-loaded playlist simply resumes.
                if (!presenter.isCurrentPlaylist()) {
                    presenter.setCurrentPlaylist(0);
                } else {
                    MedialPlayer.getInstance()
                            .getAudioService()
                            .play();
                }

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // The menu is kept so it can be reached after inflation. setFavourite is called only at
        // this point, once the like item exists.
        this.menu = menu;
        presenter.setFavourite();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.like) {
            presenter.likeBtnClick();

        }
        // The like click still falls through to the superclass result, so this method does not
        // mark the item as handled itself.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * The adapter may not exist yet, hence the null check. When it does, the whole list is rebound
     * on every playback state change, so rows can reflect what is playing.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        Log.e(TAG,"onPlayerStateChanged ");
        if (presenter.adapter != null){
            Log.e(TAG,"onPlayerStateChanged  notifyDataSetChanged");
            presenter.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public void onSeekProcessed() {

    }

    public void updateSong(Song state) {

    }

}

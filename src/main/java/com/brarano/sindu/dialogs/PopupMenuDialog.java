/*
 * Shows a per-song action menu in a MaterialDialog whose custom layout lists the song's name,
 * artist and artwork above action rows. getDialog stores the listener, anchor view and song,
 * builds the dialog and binds its views, but displays nothing; show must follow it. A row tap runs
 * any local step, such as queueing or favouriting, and then, for most rows, calls the matching
 * Callbacks method, with snackbars attached to the anchor view. The two queue flags are read when
 * getDialog runs, and the favourite rows are decided by SongsService at that same moment.
 */
package com.brarano.sindu.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.C;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.SongsService;

public class PopupMenuDialog implements View.OnClickListener {


    MaterialDialog dialog;
    final int CUSTOM_LAYOUT = R.layout.popup_menu_dialog;

    @BindView(R.id.addToQue)
    LinearLayout addToQue;
    @BindView(R.id.playNext)
    LinearLayout playNext;
    @BindView(R.id.addToFavourite)
    LinearLayout addToFavourite;
    @BindView(R.id.removeFavourite)
    LinearLayout removeFavourite;
    @BindView(R.id.addToPlaylist)
    LinearLayout addToPlaylist;
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.songName)
    TextView songName;
    @BindView(R.id.artist)
    TextView artist;
    /**
     * Listener from the last getDialog call; onClick ignores every tap while it is null.
     */
    Callbacks callbacks;
    Song song;
    /**
     * Builds the success and error snackbars shown after each action.
     */
    SnackBars snackBars;

    public PopupMenuDialog(SnackBars snackBars) {
        this.snackBars = snackBars;
    }


    /**
     * Read only in setupQueOptions during getDialog, so changing it afterwards leaves an already
     * built dialog as it was.
     */
    boolean  showPlayNext=true;
    boolean  showAdToQue=true;
    /**
     * Anchor view for snackbars. It is kept after the dialog closes, and the favourite lambdas use
     * it whenever the service answers.
     */
    View view;
    public void getDialog(Context context, View view, Callbacks callbacks, Song song) {
        // Closes a dialog still showing from an earlier call before the field is replaced, so this
        // instance shows at most one at a time.
        dismiss();
        this.callbacks = callbacks;
        this.view = view;
        this.song=song;
        dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.popup_menu_dialog, false)
                .build();

        // Binding happens on every build, so each new dialog's views are rebound to the fields.
        customViewEvents(dialog.getCustomView());


    }

    private void customViewEvents(View customView) {
        // Without a custom view nothing is bound or wired, and no song details are filled in.
        if (customView == null) return;
        ButterKnife.bind(this, customView);
        addToQue.setOnClickListener(this);
        playNext.setOnClickListener(this);
        addToFavourite.setOnClickListener(this);
        addToPlaylist.setOnClickListener(this);
        this.share.setOnClickListener(this);
        this.removeFavourite.setOnClickListener(this);
        // song must be non-null here; it is the one getDialog stored just before building.
        songName.setText(song.getName());
        artist.setText(song.getArtistName());

        // Loads the artwork from the song's image source, center-cropped with corners rounded by
        // C.IMAGE_CORNER_RADIUS, and shows a placeholder until it arrives.
        GlideApp.with(this.image.getContext())
                .load(song.getImage())
                .placeholder(R.drawable.placeholder_corner_radius)
                .transforms(new CenterCrop(), new RoundedCorners(C.IMAGE_CORNER_RADIUS))
                .into(this.image);

        setupFavourite();
        setupQueOptions();
    }

    private void setupQueOptions()
    {
        if(showPlayNext)
            showOption(playNext);
        else  hideOption(playNext);

        if(showAdToQue)
            showOption(addToQue);
        else  hideOption(addToQue);
    }

    /**
     * Shows exactly one of the add and remove favourite rows; for example, a song SongsService
     * already reports as a favourite sees only the remove row.
     */
    public void setupFavourite() {
        if (SongsService.getInstance().isFavouriteSong(song)) {
            hideOption(addToFavourite);
            showOption(removeFavourite);
        } else {
            showOption(addToFavourite);
            hideOption(removeFavourite);
        }
    }

    /**
     * Does nothing for a null view, such as a field left unbound.
     */
    public void hideOption(View view)
    {
        if(view!=null)
            view.setVisibility(View.GONE);

    }

    public void showOption(View view)
    {
        if(view!=null)
        view.setVisibility(View.VISIBLE);
    }

    public interface Callbacks {
        void onClickAddToQue(Song song);

        void onClickPlayNext(Song song);

        void onClickAddToFavourite(Song song);

        void onClickRemoveFavourite(Song song);

        void onClickAddToPlaylist(Song song);

        void onClickShare(Song song);
    }

    @Override
    public void onClick(View view) {
        // With no listener, no row reacts, not even the local queue or favourite actions.
        if (callbacks == null) return;

        switch (view.getId()) {
            case R.id.addToQue:
                this.addToQue(song, this.view);
                callbacks.onClickAddToQue(song);
                break;
            case R.id.playNext:
                this.playNext(song, this.view);
                callbacks.onClickPlayNext(song);
                break;
            case R.id.addToFavourite:
                this.addToFavourite(song, this.view);
                callbacks.onClickAddToFavourite(song);
                break;
            case R.id.removeFavourite:
                // The listener is not called here; removefavourite calls onClickRemoveFavourite
                // once the service reports success or failure.
                this.removefavourite(song, this.view);
                dismiss();
                break;
            // Playlist and share only forward to the listener and leave the dialog open.
            case R.id.addToPlaylist:
                callbacks.onClickAddToPlaylist(song);
                break;
            case R.id.share:
                callbacks.onClickShare(song);
                break;
        }

    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Queues through the audio service reached via MedialPlayer, closes the dialog, then confirms
     * on the anchor view.
     */
    public void addToQue(Song song, View view) {
        MedialPlayer.getInstance().getAudioService().addToque(song);
        this.dismiss();
        this.snackBars.getSuccessSnackbar(view, "Song added to que").show();
    }

    public void playNext(Song song, View view) {
        MedialPlayer.getInstance().getAudioService().playNext(song);
        this.dismiss();
        this.snackBars.getSuccessSnackbar(view, song.getName() + " will be played next").show();
    }

    /**
     * The request is started and the dialog closed at once; the success or error snackbar appears
     * when the service invokes one of the two lambdas.
     */
    public void addToFavourite(Song song, View view) {
        SongsService.getInstance().addToFavouriteSong(song,
                onSuccess -> {
                    snackBars.getSuccessSnackbar(view, " Add to favourite success").show();
                },
                onError -> {
                    onError.printStackTrace();
                    snackBars.getErrorSnackbar(view, "Something went wrong").show();
                }
        );
        this.dismiss();
    }

    /**
     * Both outcomes notify the listener and then report on the anchor view; the error is also
     * printed.
     */
    public void removefavourite(Song song, View view) {
        SongsService.getInstance().removeFavouriteSong(song,
                onSuccess -> {
                    callbacks.onClickRemoveFavourite(song);
                    snackBars.getSuccessSnackbar(view, " Removed from favourite").show();
                },
                onError -> {
                    callbacks.onClickRemoveFavourite(song);
                    onError.printStackTrace();
                    snackBars.getErrorSnackbar(view, "Something went wrong").show();

                }
        );
    }

    /**
     * Drops the anchor view reference that later snackbars are attached to.
     */
    public void clean() {
        this.view = null;
    }

    /**
     * Takes effect at the next getDialog call.
     */
    public void setShowPlayNext(boolean showPlayNext) {
        this.showPlayNext = showPlayNext;
    }

    public void setShowAdToQue(boolean showAdToQue) {
        this.showAdToQue = showAdToQue;
    }
}

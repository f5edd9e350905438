/*
 * Builds a dialog asking for a new playlist name. Create passes the typed name and the song the
 * dialog was opened for to Callbacks.onPositive, and Cancel goes to Callbacks.onNegative. The
 * built dialog is also stored, so show and dismiss act on the most recently built one.
 */
package com.brarano.sindu.dialogs;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.R;
import com.brarano.sindu.models.Song;

public class CreatePlaylistDialog {

    MaterialDialog dialog;
    Song song;

    public MaterialDialog getDialog(Context context, Song song, Callbacks callbacks) {

        this.song = song;

        // The false argument to input disallows empty input, so Create stays disabled until a name
        // is typed. The input callback itself does nothing, because the name is read in onPositive
        // instead. An earlier dialog is not dismissed before this field is replaced.
        dialog = new MaterialDialog.Builder(context)
                .title("Create New Playlist")
                .content("Enter new Playlist Name")
                .input(
                        "Playlist Name",
                        null,
                        false,
                        (dialog, input) -> {

                        }
                )
                .positiveText(
                        "Create"
                )
                .positiveColor(
                        context.getResources().getColor(R.color.colorAccent)
                )
                .negativeText(
                        "Cancel"
                )
                .negativeColor(context.getResources().getColor(R.color.colorGray4))
                .onNegative(
                        (dialog, which) -> callbacks.onNegative(dialog, which)
                )
                .onPositive(
                        (dialog1, which) -> {
                            // song here is the getDialog parameter captured by the lambda, which
                            // shadows the field.
                            callbacks.onPositive(dialog1, which, dialog1.getInputEditText().getText().toString(), song);
                        }
                ).build();


        return dialog;
    }


    public void dismiss() {
        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
    }

    public void show() {
        if (dialog != null)
            dialog.show();
    }


    public interface Callbacks {

        void onNegative(MaterialDialog dialog, DialogAction which);

        void onPositive(MaterialDialog dialog, DialogAction which, String playlistName, Song song);
    }


}

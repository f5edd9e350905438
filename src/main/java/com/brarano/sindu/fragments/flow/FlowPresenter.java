/*
 * Drives FlowFragment: init sets up the slider and a progress dialog, and getFlow fetches the flow
 * list and hands it to the audio service to play.
 */
package com.brarano.sindu.fragments.flow;

import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.dialogs.ProgressDialog;
import com.brarano.sindu.services.SongsService;

public class FlowPresenter {

    FlowFragment fragment;

    ProgressDialog progressDialog;

    public FlowPresenter(FlowFragment fragment) {
        this.fragment = fragment;
    }


    public static FlowPresenter neInstance(FlowFragment fragment) {
        return new FlowPresenter(fragment);
    }

    /**
     * Needs the fragment's views already bound. The slider is disabled and not clickable, so it
     * only displays images.
     */
    public void init() {
        fragment.slider.setAdapter(new ImageSliderAdapter());
        fragment.slider.setEnabled(false);
        fragment.slider.setClickable(false);

        progressDialog = new ProgressDialog();
    }


    /**
     * Depends on init having created progressDialog. The dialog is dismissed in both the success
     * and the error callback, so it closes whatever the outcome.
     */
    public void getFlow() {


        progressDialog.getDialog(fragment.getActivity(), null, "Fetching Flow").show();

        SongsService.getInstance().fetchFlow(flow -> {

            // Playback starts from index 0, with the title "Flow" and the flow playlist type.
            MedialPlayer.getInstance().getAudioService().playSongList(flow.getData(), 0, "Flow", PlaylistType.FLOW_TYPE);
            progressDialog.dismiss();

        }, e -> {

            progressDialog.dismiss();
            e.printStackTrace();
        });

    }

}

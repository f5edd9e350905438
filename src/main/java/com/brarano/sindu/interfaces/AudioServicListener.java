/*
 * Contract for objects that hold an AudioService reference, can detach their listener and refresh
 * their UI.
 */
package com.brarano.sindu.interfaces;

import com.brarano.sindu.audioService.AudioService;

public interface AudioServicListener {

    AudioService getAudioService();

    void setAudioService(AudioService audioService);

    void removeAudioServiceListener();

    void updateUI();
}

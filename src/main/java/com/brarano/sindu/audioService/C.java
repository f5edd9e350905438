package com.brarano.sindu.audioService;

/**
 * IDs used by AudioService for the player notification channel and notification.
 */
public class C {

  /**
   * Notification channel used by the player notification.
   */
  public static final String PLAYBACK_CHANNEL_ID = "audio_service_app";

  /**
   * Notification ID used by the player notification.
   */
  public static final int PLAYBACK_NOTIFICATION_ID = 123;

}

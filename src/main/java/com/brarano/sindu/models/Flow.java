package com.brarano.sindu.models;

/**
 * The recommended songs; same shape as a song page.
 */
public class Flow extends SongPage {
}

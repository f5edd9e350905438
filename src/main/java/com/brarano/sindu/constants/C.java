/*
 * Shared UI constant: the default image corner radius, read by CSImageView.
 */
package com.brarano.sindu.constants;

public class C {

    public static final int IMAGE_CORNER_RADIUS = 20;

}

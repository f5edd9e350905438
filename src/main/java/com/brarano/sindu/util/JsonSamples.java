package com.brarano.sindu.util;

import android.content.Context;

import androidx.annotation.RawRes;

import java.util.Scanner;

/**
 * Sample JSON kept as raw resources, for debugging.
 */
public class JsonSamples {

    public static String getJson(Context context, @RawRes int res) {
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(res), "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }
}

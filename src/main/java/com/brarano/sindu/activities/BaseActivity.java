/*
 * Shared activity base that forwards onCreate unchanged to AppCompatActivity and adds no behavior
 * of its own.
 */
package com.brarano.sindu.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Shows an about screen: onCreateView inflates the about layout, lets ButterKnife fill the bound
 * version TextView from it, then writes a fixed version string into it. The fragment takes no
 * arguments and its click handler does nothing.
 */
package com.brarano.sindu.fragments.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.sindu.R;

public class AboutFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.version)
    TextView version;

    /**
     * Attaches an empty Bundle so getArguments() returns a bundle rather than null.
     */
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.about_fragment, container, false);
        ButterKnife.bind(this, v);
        setVersion();
        return v;
    }

    public void setVersion(){
        String versionText = "Version 2.0.10";
        version.setText(versionText);
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Shows the login layout as a fragment, inflating it without attaching it to the container and
 * keeping its root view in a field.
 */
package com.brarano.sindu.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brarano.sindu.R;

public class LoginFragment extends Fragment{
    View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment,container, false);
        return view;
    }
}

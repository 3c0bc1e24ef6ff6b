/*
 * Fragment that only shows the fragment_kefu layout, with no data or listeners of its own.
 */
package com.galbedex.homemarking.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbedex.homemarking.R;

public class RecordFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the inflated layout unchanged as this fragment's view.
        return inflater.inflate(R.layout.fragment_kefu, null);
    }
}

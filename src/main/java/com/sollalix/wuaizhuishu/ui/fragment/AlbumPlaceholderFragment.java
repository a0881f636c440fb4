/*
 * Inflates a fixed placeholder layout with no arguments and no data; AlbumPagerFragment returns it
 * for the trailing page after the album images.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;

public class AlbumPlaceholderFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_album_placeholder, container, false);
        return v;
    }

}

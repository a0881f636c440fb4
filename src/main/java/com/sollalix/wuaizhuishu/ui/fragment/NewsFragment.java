/*
 * Shows the fragment_news layout and nothing else. It reads no arguments, keeps no state and loads
 * no data, and onCreate adds nothing to the base class.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;

public class NewsFragment extends BaseFragment {
    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}

// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
// The community service is not available offline, so the page only says so.
package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommunityMainFragment extends Fragment {

    private int mBackButtonVisibility = View.VISIBLE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText("社区服务暂不可用（离线）");
        return textView;
    }

    public void setBackButtonVisibility(int visibility) {
        mBackButtonVisibility = visibility;
    }
}

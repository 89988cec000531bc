/*
 * Keeps the host context in mContext from onAttach on; it is null before attachment and is not
 * cleared on detach.
 */
package com.alneren.youyou.controllers.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 所有 Fragment 的基类
 */
public class YCBaseFragment extends Fragment {

    /**
     * 所在的 Activity
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}

/*
 * A screen with no behaviour of its own beyond its base activity; bindParam reads no launch
 * parameters.
 */
package com.alneren.youyou.controllers.paotui;

import android.os.Bundle;

import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

public class PaoTuiAddressActivity extends YCBaseFragmentActivity {
    @Override
    protected void bindParam(Bundle bundle) {

    }
}

/*
 * A screen that takes a latitude and longitude as intent extras and closes when imgClose is
 * tapped. startInstance writes the coordinates as doubles under "lat" and "lon". bindParam reads
 * the same keys back into fields. The lifecycle overrides only call through to super.
 */
package com.alneren.youyou.controllers.paotui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

public class MapActivity extends YCBaseFragmentActivity {

    @Bind(R.id.imgClose) View imgClose;

    private double latitude;
    private double longitude;

    /**
     * Uses plain startActivity, so no result returns to the caller.
     */
    public static void startInstance(Context context, double lat, double lon) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        context.startActivity(intent);
    }

    @Override
    protected void bindParam(Bundle bundle) {
        // With a null bundle both coordinates stay 0.0; Bundle.getDouble also gives 0.0 for a
        // missing key.
        if (bundle == null) return;
        latitude = bundle.getDouble("lat");
        longitude = bundle.getDouble("lon");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map2);
        ButterKnife.bind(this);
        imgClose.setOnClickListener(closeClickListener);

        initViews();
    }

    private void initViews() {

    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from any view other than imgClose are ignored, so attaching this listener
            // elsewhere has no effect.
            if (v.getId() != R.id.imgClose) return;
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * A pay screen for the pay data that DefaultSDKPlatform holds as pending. It shows the order id,
 * product name and price. The pay button reports success and closes the screen. The on-screen back
 * and the system back both report failure.
 */
package com.dalrerio.mixsdk.sdk.impl.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briritra.eagle.R;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.impl.DefaultSDKPlatform;

/**
 * The default channel's pay screen: the pending order, pay and back. Pay reports success, back
 * reports failure.
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayParams data = DefaultSDKPlatform.getInstance().getLastPayData();
        // With no pending pay data there is nothing to show, so the screen closes at once and
        // reports neither result.
        if (data == null) {
            finish();
            return;
        }
        setContentView(R.layout.x_pay);
        ((TextView) findViewById(R.id.x_payorderinfomsg)).setText(getString(R.string.x_payordertype) + data.getOrderID()
                + "\n" + data.getProductName() + "\n" + getString(R.string.x_paynum) + data.getPrice());
        findViewById(R.id.x_paybtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success is reported before finish, so the result is already delivered when the
                // screen goes away.
                DefaultSDKPlatform.getInstance().paySucCallback();
                finish();
            }
        });
        findViewById(R.id.x_pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed keeps the on-screen back on the same failure path
                // as the system back.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        DefaultSDKPlatform.getInstance().payFailCallback();
        super.onBackPressed();
    }
}

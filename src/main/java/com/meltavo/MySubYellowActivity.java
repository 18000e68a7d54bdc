/*
 * Shows the current subscription from the private "OnlineAd" preferences: plan name, product name
 * and an expiry line.
 */
package com.meltavo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.utils.AdLoader;

import com.yellowwingsott.R;

public class MySubYellowActivity extends AppCompatActivity {

    public TextView planNameText, productNameText, expireText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);

        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please turn off vpn");
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }

        planNameText = findViewById(R.id.tvPlanName);
        productNameText = findViewById(R.id.tvPlanProductName);
        expireText = findViewById(R.id.tvPlanExpire);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferences sharedpreferences = getSharedPreferences("OnlineAd", Context.MODE_PRIVATE);
        // A "freepack" value or a missing one both show as lifetime free; any other stored text X
        // is shown as "Your plan is expired on X".
        String valid = sharedpreferences.getString("Validity", "");
        if (valid.equals("freepack") || valid.equals("")) {
            expireText.setText("Life Time Free");
        } else {
            try {
                expireText.setText("Your plan is expired on " + valid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Missing plan keys display as empty text.
        planNameText.setText(sharedpreferences.getString("planName", ""));
        productNameText.setText(sharedpreferences.getString("planProductName", ""));
    }
}

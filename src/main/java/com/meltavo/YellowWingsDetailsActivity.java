/*
 * Displays one video handed over in the launching intent's "data" extra: its name, a poster loaded
 * with Glide over a placeholder, a back control and a Play button that starts
 * ActivityLiveVideoPlayer with the video's URL under "url". Before the view is filled, onCreate
 * raises a VPN notice when AdLoader reports one and passes developer-options checking to AdLoader
 * with a settings listener.
 */
package com.meltavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.yellowwingsott.R;

import app.ui.handlers.SettingsDialogClickListener;
import app.utils.AdLoader;

/**
 * Shows the "data" video (name and poster) with a Play button that opens the player.
 */
public class YellowWingsDetailsActivity extends AppCompatActivity {

    /**
     * Holds this instance so the Play listener can use it as the Intent's context; it is set at
     * the start of onCreate, before any listener exists.
     */
    public YellowWingsDetailsActivity activity;
    public AllVideoYellowModel data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        activity = this;
        // The notice has no buttons and cannot be cancelled, so nothing here dismisses it and it
        // stays over the screen.
        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please turn off vpn");
            builder.setCancelable(false);
            builder.show();
        }
        AdLoader.warnDeveloperOptions(this, new SettingsDialogClickListener(this, 1));
        // A missing extra gives null, so the getName call below throws; an extra of another type
        // fails the cast.
        data = (AllVideoYellowModel) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tvTitle)).setText("Details");
        ((TextView) findViewById(R.id.tvName)).setText(data.getName());
        Glide.with(this).load(data.getPot_image()).placeholder(R.drawable.ic_yellow_placeholder)
                .into((ImageView) findViewById(R.id.ivPoster));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // data is read when the button is clicked, so the URL is whatever onCreate stored.
                startActivity(new Intent(activity, ActivityLiveVideoPlayer.class).putExtra("url", data.getVideo()));
            }
        });
    }
}

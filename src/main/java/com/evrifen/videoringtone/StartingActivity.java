/*
 * Shows the start screen; its start button opens MainActivity, and the back key opens
 * CloseActivity instead of leaving.
 */
package com.evrifen.videoringtone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class StartingActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(StartingActivity.this, MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Without a call to super, the back key does not finish this activity; it only starts
        // CloseActivity on top of it.
        startActivity(new Intent(StartingActivity.this, CloseActivity.class));
    }
}

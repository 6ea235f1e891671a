/*
 * Shows the battery optimization screen and closes itself when its OK button is tapped; the button
 * is found through a lazily created map from view id to view, kept in viewCache.
 */
package com.prilavex.autoreply.activity;

import alina.allanas.autoreply.R;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.main.ResourceIds;

import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

public final class BatteryOptimizActivity extends AppCompatActivity {
  public HashMap viewCache;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_battery_optimization);
    int btnOkId = ResourceIds.btnOk;
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // On a miss the view is looked up in the layout and stored, so a later lookup of the same id
    // reuses it.
    View cachedView = (View)this.viewCache.get(btnOkId);
    if (cachedView == null) {
      cachedView = this.findViewById(btnOkId);
      this.viewCache.put(btnOkId, cachedView);
    }

    MaterialButton btnOk = (MaterialButton)cachedView;
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        BatteryOptimizActivity.this.finish();
      }
    });
  }
}

/*
 * Passes the extras of each intent it receives, at creation or as a new intent, to
 * PlayloadDelegate.handlePayload. It then finishes itself in onResume, so no screen of its own is
 * left.
 */
package cn.belrerio.zslc.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.belrerio.zslc.mob.mobpush.PlayloadDelegate;

public class PushJumpActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the new one.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		finish();
	}

	public final void handleIntent(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			new PlayloadDelegate().handlePayload(this, bundle);
		}
	}

}

/*
 * Shows the activity_my_followers layout; its inject does nothing.
 */
package com.melroro.android.myfollowers;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

public class MyFollowersActivity extends BaseActivity {

	@Override
	public void inject() {
		// Left empty because MyFollowersFragment builds its own Dagger component.
		return;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_followers);
	}

}

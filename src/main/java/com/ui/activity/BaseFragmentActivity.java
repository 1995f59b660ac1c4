/*
 * Hosts one screen chosen by an int extra. It inflates a shared layout with a toolbar and a back
 * button, sets the title, and puts the matching fragment into the host container, passing the
 * intent's "bundle" extra as the fragment's arguments.
 */
package com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weddingcardmaker.videomaker.R;

import unnamed.AdsGamesFragment;
import unnamed.BaseActivity;
import unnamed.PremiumPurchaseFragment;

/** The generic host that shows the screen chosen by the EXTRA_FRAGMENT_SIGNUP extra. */
public class BaseFragmentActivity extends BaseActivity {
    public static final int FRAGMENT_SETTINGS = 1;
    public static final int FRAGMENT_MORE_APPS = 3;
    public static final int FRAGMENT_PREMIUM = 4;

    public TextView toolbarTitle;
    public View toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.txtToolBarTitle);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        Fragment fragment = null;
        // A missing extra gives 0, which, like FRAGMENT_SETTINGS or any unknown code, adds no
        // fragment. Settings sets only the title, and premium leaves the layout's title as it is.
        switch (getIntent().getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0)) {
            case FRAGMENT_SETTINGS:
                toolbarTitle.setText(R.string.settings);
                break;
            case FRAGMENT_MORE_APPS:
                toolbarTitle.setText(R.string.more_apps);
                fragment = new AdsGamesFragment();
                break;
            case FRAGMENT_PREMIUM:
                fragment = new PremiumPurchaseFragment();
                break;
        }
        // On recreation the fragment manager restores the earlier fragment, so adding one only
        // when savedInstanceState is null avoids a second copy.
        if (fragment != null && savedInstanceState == null) {
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layoutFHostFragment, fragment, fragment.getClass().getName())
                    .commit();
        }
    }
}

/*
 * Hosts one fragment below a toolbar, chosen by the integer extra EXTRA_FRAGMENT_SIGNUP: 1
 * sign-in, 2 sign-up, 3 trim, 4 network, and none for anything else. The fragment receives the
 * intent's "bundle" extra as arguments and is tagged with its class name. onBackPressed uses that
 * tag to find the network fragment, and onActivityResult uses it to find the trim fragment. A flag
 * written in onSaveInstanceState keeps a recreated activity from adding a second copy, and a
 * trimmed file returns with result code 44444.
 */
package com.talrono.audiopicker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.weddingcardmaker.videomaker.R;

import unnamed.AudioPickerConfig;
import unnamed.AudioPickerListener;
import unnamed.MoreAppsClickListener;
import unnamed.NetworkFragment;
import unnamed.SignInFragment;
import unnamed.SignUpFragment;
import unnamed.TrimFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Unlike ObAudioPickerMainActivity, it loads no ads: back finishes at once, and a purchase only
 * hides the more-apps button.
 */
public class ObBaseAudioActivity extends AppCompatActivity implements AudioPickerListener {

    // #################################################################################################
    // Variables
    public RelativeLayout toolBar;
    public ImageView backButton;
    public ImageView moreAppButton;
    public TextView toolbarTitle;
    public YoYo.YoYoString moreAppPulse;

    // #################################################################################################
    // Override

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obaudiopicker_activity_base);

        // Taken from the saved bundle, so it is true only when this instance is recreated after
        // onSaveInstanceState.
        boolean isStateSaved = false;
        if (savedInstanceState != null) {
            isStateSaved = savedInstanceState.getBoolean("isStateSaved", false);
        }

        // Get views from screen
        toolBar = (RelativeLayout) findViewById(R.id.toolBar);
        backButton = (ImageView) findViewById(R.id.btnBack);
        moreAppButton = (ImageView) findViewById(R.id.btnMoreApp);
        toolbarTitle = (TextView) findViewById(R.id.txtToolBarTitle);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar button finishes directly without going through onBackPressed, so it
                // skips the network release done there; onDestroy still hides the keyboard.
                finish();
            }
        });

        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AudioPickerConfig.getInstance().moreAppsClickListener != null) {
                    ((MoreAppsClickListener)AudioPickerConfig.getInstance().moreAppsClickListener).onMoreAppsClick();
                }
            }
        });

        try {
            moreAppPulse = YoYo.with(Techniques.Pulse)
                    .duration(700)
                    .repeat(YoYo.INFINITE)
                    .playOn(moreAppButton);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Management of fragments response
        int result = getIntent().getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0);

        // Any other value, including the default 0 when the extra is absent, leaves fragment null
        // and the host area empty.
        Fragment fragment = null;
        switch (result) {
            case 1:
                fragment =  new SignInFragment();
                break;
            case 2:
                fragment =  new SignUpFragment();
                break;
            case 3:
                fragment =  new TrimFragment();
                break;
            case 4:
                fragment =  new NetworkFragment();
                break;
        }

        // After a recreation the fragment manager has already restored the screen.
        if (fragment != null && !isStateSaved) {
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            String tag = fragment.getClass().getName();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transactionBuilder = fragmentManager.beginTransaction();
            transactionBuilder.replace(R.id.layoutFHostFragment, fragment, tag);
            transactionBuilder.commit();    // commit
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Only hides the more-apps button; its pulse keeps running until onDestroy stops it.
            if (AudioPickerConfig.getInstance().isPurchased) {
                if (moreAppButton != null) {
                    moreAppButton.setVisibility(View.GONE);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

    }

    @Override
    public void onBackPressed() {

        // The keyboard is hidden, and any network fragment releases its library before the default
        // back handling runs.
        hideKeyboard();

        NetworkFragment remoteFragment = (NetworkFragment) getSupportFragmentManager().findFragmentByTag(NetworkFragment.class.getName());
        if (remoteFragment != null) {
            Log.i("ObBaseAudioActivity", "onBackPressed: getting Fragment for 00000000000000000000");
            remoteFragment.releaseNetworkLibrary();
        }

        super.onBackPressed();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard unconditionally, and the decor view's token covers
            // whichever view has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    @Override
    public void onDestroy() {
        hideKeyboard();
        // The endless pulse is stopped, or its animator would keep the button and this activity.
        if (moreAppPulse != null) {
            moreAppPulse.stop();
        }
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is written before super so that onCreate finds it in the bundle on recreation.
        outState.putBoolean("isStateSaved", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results go only to a trim fragment added under its class-name tag; otherwise only the
        // superclass handles them.
        TrimFragment trimFragment = (TrimFragment) getSupportFragmentManager().findFragmentByTag(TrimFragment.class.getName());
        if (trimFragment != null) {
            trimFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void returnTrimmedFile(String filePath, int trimDuration, String title) {
        // Same result contract as ObAudioPickerMainActivity.returnTrimmedFile: fixed extra keys
        // and result code 44444.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("TRIM_FILE_PATH", filePath);
        returnIntent.putExtra("TRIM_FILE_DURATION", trimDuration);
        returnIntent.putExtra("TRIM_FILE_TITLE", title);
        setResult(44444, returnIntent);
        finish();
    }

    @Override
    public void onTimeChanged(long loadingTime, long currentTimeMillis) { }

}

package com.talrono.obfontpicker.ui.activity;

import com.ui.activity.BaseFragmentActivity;

/** The font picker's host; the picker's screens are not part of these sources. */
public class ObFontBaseFragmentActivity extends BaseFragmentActivity {
}

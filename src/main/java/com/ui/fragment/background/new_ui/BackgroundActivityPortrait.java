package com.ui.fragment.background.new_ui;

import unnamed.BaseActivity;

/** The background picker; a chosen preview comes back to it as its result. */
public class BackgroundActivityPortrait extends BaseActivity {
}

package com.ui.fragment.sticker.new_ui;

import unnamed.BaseActivity;

/** The landscape sticker picker; a chosen preview comes back to it as its result. */
public class StickerActivityLandscape extends BaseActivity {
}

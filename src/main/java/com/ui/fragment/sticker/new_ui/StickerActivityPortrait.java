package com.ui.fragment.sticker.new_ui;

import unnamed.BaseActivity;

/** The portrait sticker picker; a chosen preview comes back to it as its result. */
public class StickerActivityPortrait extends BaseActivity {
}

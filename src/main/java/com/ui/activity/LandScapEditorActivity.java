package com.ui.activity;

/** The landscape editor's entry; it takes its design as the portrait one does. */
public class LandScapEditorActivity extends EditorActivity {
}

package com.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.weddingcardmaker.videomaker.R;

import java.io.Serializable;

import unnamed.BaseActivity;

/**
 * The portrait editor's entry: it takes the design it is started with in its "bundle" extra. The
 * editor itself is not part of these sources.
 */
public class EditorActivity extends BaseActivity {
    public int reEditId;
    public Serializable design;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            reEditId = bundle.getInt("re_edit_id", -1);
            design = bundle.getSerializable("json_obj");
        }
        ((TextView) findViewById(R.id.txtDesign)).setText(getString(R.string.edit_design_info, 0, reEditId));
    }
}

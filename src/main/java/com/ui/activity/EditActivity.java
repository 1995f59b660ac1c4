package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.weddingcardmaker.videomaker.R;

import unnamed.BaseActivity;
import unnamed.FontSelectionListener;

/**
 * The card editor's entry: it takes the design it is started with. The editor itself is not part
 * of these sources.
 */
public class EditActivity extends BaseActivity implements FontSelectionListener {
    public String jsonObj;
    public int orientation;
    public int jsonId;
    public int reEditId;
    public int isFree;
    public int isOffline;
    public String sampleImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Intent intent = getIntent();
        jsonObj = intent.getStringExtra("json_obj");
        orientation = intent.getIntExtra("orientation", 1);
        jsonId = intent.getIntExtra("json_id", 0);
        reEditId = intent.getIntExtra("re_edit_id", -1);
        isFree = intent.getIntExtra("is_free", 1);
        isOffline = intent.getIntExtra("is_offline", 0);
        sampleImg = intent.getStringExtra("sample_img");
        ((TextView) findViewById(R.id.txtDesign)).setText(getString(R.string.edit_design_info, jsonId, reEditId));
    }

    /** Every font of the batch is downloaded. */
    public void onFontsDownloaded() {
        Toast.makeText(this, R.string.fonts_downloaded, Toast.LENGTH_SHORT).show();
    }

    /**
     * The batch ended with failures; fontFile is the last font file that was asked for. An empty
     * batch ends at once with no file, and nothing failed.
     */
    public void onFontDownloadFinished(String fontFile) {
        if (!fontFile.isEmpty()) {
            Toast.makeText(this, R.string.fonts_download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

package com.ui.videcrop;

import android.app.Activity;
import android.content.Intent;

import unnamed.BaseActivity;

/**
 * The video cropper's entry: it is given the video, the output path and the target ratio, and
 * answers with the cropped file's path in "crop_screen". The cropper itself is not part of these
 * sources.
 */
public class VideoCropActivity extends BaseActivity {
    public static Intent createIntent(Activity activity, String inputPath, String outputPath, float ratioHeight,
            float ratioWidth) {
        return new Intent(activity, VideoCropActivity.class)
                .putExtra("input_path", inputPath)
                .putExtra("output_path", outputPath)
                .putExtra("ratio_height", ratioHeight)
                .putExtra("ratio_width", ratioWidth);
    }
}

package com.talrono.obshapecrop.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ShapeListResponse;

/**
 * The crop-shape list's host: the shapes, a loading row at the end while a page loads, and the
 * page it last asked for. The shape catalog itself is not part of these sources.
 */
public class ObCShapeListActivity extends BaseActivity {
    public static String TAG = "ObCShapeListActivity";
    public ImageView loadingImage;
    public FrameLayout listContainer;
    public final ArrayList<ShapeListResponse.Shape> shapeList = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> shapeAdapter;
    public int requestedPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        loadingImage = new ImageView(this);
        loadingImage.setVisibility(View.GONE);
        listContainer = new FrameLayout(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        shapeAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new ImageView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return shapeList.size();
            }
        };
        list.setAdapter(shapeAdapter);
        listContainer.addView(list);
        root.addView(loadingImage);
        root.addView(listContainer);
        setContentView(root);
    }

    /** Asks for a page of shapes; showLoading keeps the loading sign up until it arrives. */
    public void onLoadMore(int page, Boolean showLoading) {
        requestedPage = page;
        loadingImage.setVisibility(Boolean.TRUE.equals(showLoading) ? View.VISIBLE : View.GONE);
    }
}

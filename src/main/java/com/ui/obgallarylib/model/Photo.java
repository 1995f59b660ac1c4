package com.ui.obgallarylib.model;

/** A photo of the gallery: its file path. */
public class Photo {
    public final String path;

    public Photo(String path) {
        this.path = path;
    }
}

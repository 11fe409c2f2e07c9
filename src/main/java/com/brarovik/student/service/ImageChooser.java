package com.brarovik.student.service;

import android.app.Activity;

/**
 * The settings screen's photo chooser. Settings makes one and does the choosing itself (album,
 * camera, crop), so it has no members beyond its constructor.
 */
public class ImageChooser {

    public ImageChooser(Activity activity) {
    }
}

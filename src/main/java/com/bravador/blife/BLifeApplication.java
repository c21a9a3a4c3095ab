package com.bravador.blife;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up Universal Image Loader, which every displayImage call needs.
 */
public class BLifeApplication extends Application {

    /** The screen RegisterDeviceActivity opens after a registration, when one is set. */
    public static Class<?> moveClass;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}

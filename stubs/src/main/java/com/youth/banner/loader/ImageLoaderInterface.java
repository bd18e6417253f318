// Stand-in for Youth Banner 1.4 (com.youth.banner), not served for the support library: makes and fills a page view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}

/*
 * Banner image loader that loads a String path through Glide with a center crop followed by a
 * rounded-corner transform, and sets a BitmapDrawable directly; a path of any other type leaves
 * the view untouched.
 */
package com.lorlarix.jxbb.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if(path.getClass()==String.class) {
            // The application context keeps the request off the caller's own lifecycle.
            Glide.with(context.getApplicationContext()).
                    load(path).
                    transform(new CenterCrop(context),new GlideRoundTransform(context)).
                    into(imageView);
        }
        else if (path.getClass()== BitmapDrawable.class)
            imageView.setImageDrawable((BitmapDrawable)path);
    }
}

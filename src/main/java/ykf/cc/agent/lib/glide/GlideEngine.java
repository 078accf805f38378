/*
 * Wraps Glide loads so callers can pass any Context. Each method first gets a RequestManager from
 * manager, which returns null for a null context or for an activity that is finishing or
 * destroyed. The method then returns without doing anything when it has no manager or when the
 * view or target is null. The variants differ only in what they add to the request: a placeholder
 * and error drawable, a listener, or bitmap decoding into a custom target.
 */
package ykf.cc.agent.lib.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Image loading through Glide. A url may be a remote address or a local path. Loads for an
 * activity that is already gone are skipped.
 */
public class GlideEngine {

    public static void loadImage(Context context, ImageView imageView, String url) {
        RequestManager manager = manager(context);
        if (manager == null || imageView == null) {
            return;
        }
        manager.load(url).into(imageView);
    }

    /**
     * @param placeholderOrError shown while loading and when the load fails
     */
    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholderOrError) {
        RequestManager manager = manager(context);
        if (manager == null || imageView == null) {
            return;
        }
        manager.load(url)
                .apply(new RequestOptions().placeholder(placeholderOrError).error(placeholderOrError))
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, @Nullable RequestListener<Drawable> listener) {
        RequestManager manager = manager(context);
        if (manager == null || imageView == null) {
            return;
        }
        manager.load(url).listener(listener).into(imageView);
    }

    /**
     * Loads the image as a bitmap into the target.
     */
    public static void loadImage(Context context, String url, Target<Bitmap> target) {
        RequestManager manager = manager(context);
        if (manager == null || target == null) {
            return;
        }
        // With asBitmap the target receives a decoded Bitmap rather than a Drawable.
        manager.asBitmap().load(url).into(target);
    }

    /**
     * Stops any load into the view and frees what it shows.
     */
    public static void clear(Context context, ImageView imageView) {
        RequestManager manager = manager(context);
        if (manager == null || imageView == null) {
            return;
        }
        manager.clear(imageView);
    }

    @Nullable
    private static RequestManager manager(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = findActivity(context);
        // Glide.with throws for a destroyed activity, so such loads are skipped; a context with no
        // activity behind it, such as the application, passes through.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return null;
        }
        // Passing the original context lets Glide tie the request to that activity's lifecycle.
        return Glide.with(context);
    }

    @Nullable
    private static Activity findActivity(Context context) {
        // Unwraps context wrappers until an Activity is found; for example, a ContextThemeWrapper
        // around an activity yields that activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

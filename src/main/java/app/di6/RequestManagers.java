/*
 * Obtains Glide request managers for a context or a view, narrowed to ImageRequestManager.
 */
package app.di6;

import android.content.Context;
import android.view.View;

public final class RequestManagers {

    public static ImageRequestManager getRequestManager(final Context context) {

        // The cast throws ClassCastException unless Glide builds ImageRequestManager instances.
        return (ImageRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static ImageRequestManager getRequestManagerForView(final View view) {

        return (ImageRequestManager) com.bumptech.glide.Glide.with(view);
    }
}

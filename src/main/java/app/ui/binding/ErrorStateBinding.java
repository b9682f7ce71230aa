/*
 * Binds an already built LinearLayout that contains a retry button. There is no inflate here, so
 * callers pass the view to bind, which finds btnRetry or throws naming its id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.telralor.mes.R;

/** View binding обёртка для разметки с кнопкой повтора `btnRetry`. */
public final class ErrorStateBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView btnRetry;
    /**
     * Always the same object as rootView, because bind passes the one cast root for both.
     */
    public final LinearLayout container;

    private ErrorStateBinding(LinearLayout rootView, TextView btnRetry, LinearLayout container) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ErrorStateBinding bind(View rootView) {
        TextView btnRetry = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnRetry);
        if (btnRetry == null) {
            throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnRetry)
            );
        }
        // The root is cast to LinearLayout only after the lookup, so a missing btnRetry is
        // reported before any type mismatch.
        return new ErrorStateBinding((LinearLayout) rootView, btnRetry, (LinearLayout) rootView);
    }
}

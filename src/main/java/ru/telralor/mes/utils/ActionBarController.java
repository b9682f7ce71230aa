/*
 * Drives a custom action bar whose left button row, right button row and title container sit under
 * rootView and are reached through UiUtils. tryRelocateToBottom measures the host's title against
 * the screen width. When the title and the button rows cannot share the bar, it moves the right
 * row's buttons into the bottom toolbar in the host's root view and passes all three rows to the
 * host to arrange. reset undoes this: it clears the bar, puts titleView back into the title
 * container, and hides and empties the bottom toolbar.
 */
package ru.telralor.mes.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;

public class ActionBarController {
    /**
     * May be null. In that case tryRelocateToBottom returns false without measuring, and reset
     * stops after restoring the title.
     */
    private final ActionBarHost host;
    /**
     * attachToActionBar replaces this view. Every button method and every measurement uses
     * whichever view is current, so call attach before adding buttons.
     */
    private View rootView;
    private View titleView;
    private ViewGroup titleContainer;

    private void moveBarViewsToBottom() {
        LinearLayout rightActionBar = UiUtils.getRightLayout(rootView);
        View bottomToolbar = host.getRootView2().findViewById(R.id.actionbar_bottom);
        bottomToolbar.setVisibility(View.VISIBLE);

        LinearLayout bottomToolbarContainer = bottomToolbar.findViewById(R.id.actionbar_bottom_container);

        // If shouldMoveToBottom returns false, the bottom toolbar is still made visible, and
        // arrangeViews alone decides what goes into it.
        if (host.shouldMoveToBottom()) {
            // Walking from the last child down and inserting each one at index 0 keeps the
            // original order. A right row of A, B, C becomes C, then B C, then A B C in the bottom
            // container. Walking forward would shift the indices after each removal.
            for (int i = rightActionBar.getChildCount() - 1; i >= 0; i--) {
                View child = rightActionBar.getChildAt(i);
                rightActionBar.removeViewAt(i);
                bottomToolbarContainer.addView(child, 0);
            }
        }

        LinearLayout leftActionBar = UiUtils.getLeftLayout(rootView);
        host.arrangeViews(leftActionBar, rightActionBar, bottomToolbarContainer);
    }

    /**
     * Children set to GONE take no width when a LinearLayout is measured. So every child is shown
     * first and its own visibility is kept in the map for restoreVisibility.
     */
    private void showChildrenSavingVisibility(LinearLayout layout, Map<View, Integer> visibilityMap) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            visibilityMap.put(view, view.getVisibility());
            view.setVisibility(View.VISIBLE);
        }
    }

    private void restoreVisibility(Map<View, Integer> visibilityMap) {
        for (Map.Entry<View, Integer> entry : visibilityMap.entrySet()) {
            View view = entry.getKey();
            view.setVisibility(entry.getValue());
        }
    }

    // Returns true when the title and the action bar buttons do not fit side by side
    private boolean doesTitleFit() {
        boolean shouldRelocate;

        int screenWidth = UiUtils.getScreenWidth();
        LinearLayout leftActionBar = UiUtils.getLeftLayout(rootView);
        LinearLayout rightActionBar = UiUtils.getRightLayout(rootView);

        TextView textView = UiUtils.getTitleView(rootView);
        CharSequence oldText = textView.getText();
        String currentText = host.getTitle();
        // The host's title is set only for this measurement, and the previous text is put back
        // right after, so the displayed title never changes. A null title is measured as empty
        // text.
        textView.setText(currentText != null ? currentText : "");


        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        // Height is capped at 100 pixels because only widths are compared.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);
        textView.measure(widthSpec, heightSpec);

        textView.setText(oldText);

        // The measured width read here is still the one from the measure call, even though setText
        // has run since.
        int textWidth = textView.getMeasuredWidth();
        // An AT_MOST measure reports the full screen width only when the text needs at least that
        // much. Then nothing can fit beside it, so the method returns true without measuring the
        // bars.
        if (textWidth == screenWidth) {
            return true;
        }

        HashMap<View, Integer> visibilities = new HashMap<>();
        showChildrenSavingVisibility(leftActionBar, visibilities);
        showChildrenSavingVisibility(rightActionBar, visibilities);

        // Each bar may take half of the width left beside the centred title. A screen of 1080 and
        // text of 480 give 300. The bars are measured with room for up to 600 so that an overflow
        // shows up, and a right row measuring 350 makes the result true.
        int possibleLength = (screenWidth - textWidth) / 2;

        int sizeSpec = View.MeasureSpec.makeMeasureSpec(possibleLength * 2, View.MeasureSpec.AT_MOST);
        leftActionBar.measure(sizeSpec, heightSpec);
        rightActionBar.measure(sizeSpec, heightSpec);

        restoreVisibility(visibilities);

        shouldRelocate = leftActionBar.getMeasuredWidth() > possibleLength || rightActionBar.getMeasuredWidth() > possibleLength;
        return shouldRelocate;
    }

    public ActionBarController(View rootView, ActionBarHost host) {
        this.rootView = rootView;
        this.host = host;
        
        // This TextView becomes titleView, which reset puts back into the title container unless
        // attachToActionBar replaces it.
        TextView customView = new TextView(rootView.getContext());
        customView.setId(R.id.tv_actionbar_title);
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        customView.setGravity(Gravity.CENTER);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        customView.setLayoutParams(lp);
        customView.setEllipsize(TextUtils.TruncateAt.END);
        customView.setTextColor(rootView.getResources().getColor(R.color.bookshelfAccent));
        customView.setText("title");
        customView.setMaxLines(2);
        customView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rootView.getResources().getDimensionPixelSize(R.dimen.text_size_shop_button));
        titleView = customView;
        titleContainer = rootView.findViewById(R.id.title);
    }

    public void attachToActionBar(AppCompatActivity activity) {
        UiUtils.setupActionBar(activity);
        rootView = activity.getSupportActionBar().getCustomView();
        LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing rootView as the parent with attach set to false gives the inflated title its
        // layout params without adding it. reset adds it later.
        titleView = inflater.inflate(R.layout.action_bar_default_title, (ViewGroup) rootView, false);
        titleContainer = rootView.findViewById(R.id.title);
    }

    public boolean tryRelocateToBottom() {
        boolean shouldRelocate;
        if (host == null) {
            return false;
        }
        // A true result from doesTitleFit means the content does not fit, so this is the branch
        // that moves the buttons.
        if (doesTitleFit()) {
            shouldRelocate = true;
            App.logMessage("should move returned " + shouldRelocate + "!!!! " + rootView.getContext());
            moveBarViewsToBottom();
        } else {
            shouldRelocate = false;
            onRelocationSkipped();
        }
        return shouldRelocate;
    }

    public void reset() {
        // Buttons moved to the bottom are not returned to the right row. The removeAllViews call
        // below drops them, so buttons must be added again after reset.
        resetActionBar();
        if (titleContainer != null && titleView != null) {
            titleContainer.removeAllViews();
            titleContainer.addView(titleView);
        }
        if (host == null) {
            return;
        }
        View bottomRoot = host.getRootView2();
        if (bottomRoot != null) {
            View bottomToolbar = bottomRoot.findViewById(R.id.actionbar_bottom);
            if (bottomToolbar != null) {
                bottomToolbar.setVisibility(View.GONE);
                LinearLayout bottomToolbarLayout = bottomToolbar.findViewById(R.id.actionbar_bottom_container);
                bottomToolbarLayout.removeAllViews();
            }
        }
    }

    private void resetActionBar() {
        UiUtils.clearActionBar(rootView);
    }

    private void onRelocationSkipped() {
    }

    public ImageButton addIconButton(View.OnClickListener listener, int resourceUsual, int resourcePressed) {
        return UiUtils.createLeftButton(rootView, listener, resourceUsual, resourcePressed);
    }

    public ImageButton addSecondaryIconButton(View.OnClickListener listener, int resourceUsual, int resourcePressed) {
        return UiUtils.createRightButton(rootView, listener, resourceUsual, resourcePressed);
    }

    public void addCustomView(View view) {
        UiUtils.addToRightActionBar(rootView, view);
    }

    public TextView addTitleText(String text, int color) {
        return UiUtils.createCustomTitle(rootView, text, color);
    }

    public static abstract class ActionBarHost {
        abstract public String getTitle();

        abstract public View getRootView2();

        abstract public void arrangeViews(ViewGroup actionbarLeft, ViewGroup actionbarRight, ViewGroup actionbarBottom);

        /**
         * Subclasses in this package can return false to keep the right row in place while the
         * bottom toolbar is still shown.
         */
        boolean shouldMoveToBottom() {
            return true;
        }
    }

    public static abstract class ActivityActionBarHost extends ActionBarHost {
        private Activity activity;
        protected ActivityActionBarHost(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View getRootView2() {
            // getRootView climbs from the content view to the window's top view, so
            // R.id.actionbar_bottom is looked up across the whole window.
            return activity.findViewById(android.R.id.content).getRootView();
        }
    }
}

/*
 * Binds a view tree that already exists: a container, a material type view, description text and
 * its container, education level text and a horizontal scroll view, all under a LinearLayout root.
 * There is no inflate method here, so callers must pass a root that has already been inflated, and
 * bind is the only way to get an instance. Children are resolved in order, and the first missing
 * one stops binding with an exception that names its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.common_ui.CustomHorizontalScrollView;
import ru.telralor.mes.library.detail.ui.view.MaterialInfoContainerView;
import ru.telralor.mes.ui.widget.MaterialTypeView;

public final class MaterialInfoBinding implements ViewBinding {
    public final LinearLayout llContainer;
    public final MaterialTypeView materialType;
    private final LinearLayout rootView;
    public final TextView tvDescription;
    /**
     * Despite the tv prefix, this is a MaterialInfoContainerView, not a TextView, so TextView
     * members are reachable only if that class provides them.
     */
    public final MaterialInfoContainerView tvDescriptionContainer;
    public final TextView tvEducationLevel;
    /**
     * Typed as CustomHorizontalScrollView even though the name starts with tv.
     */
    public final CustomHorizontalScrollView tvMaterialTypeContainer;

    /**
     * Parameters follow the lookup order in bind. tvDescription and tvEducationLevel are both
     * TextViews, so they are matched only by position.
     */
    private MaterialInfoBinding(LinearLayout linearLayout, LinearLayout linearLayout2, MaterialTypeView materialTypeView, TextView textView, MaterialInfoContainerView materialInfoContainerView, TextView textView2, CustomHorizontalScrollView customHorizontalScrollView) {
        this.rootView = linearLayout;
        this.llContainer = linearLayout2;
        this.materialType = materialTypeView;
        this.tvDescription = textView;
        this.tvDescriptionContainer = materialInfoContainerView;
        this.tvEducationLevel = textView2;
        this.tvMaterialTypeContainer = customHorizontalScrollView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * id is reassigned before each lookup, so the exception reports the first missing view. For
     * example, if tvEducationLevel is absent, the tvMaterialTypeContainer lookup is skipped and
     * the message names tvEducationLevel.
     */
    public static MaterialInfoBinding bind(View view) {
        int id = R.id.llContainer;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llContainer);
        if (linearLayout != null) {
            id = R.id.materialType;
            MaterialTypeView materialTypeView = (MaterialTypeView) ViewBindings.findChildViewById(view, R.id.materialType);
            if (materialTypeView != null) {
                id = R.id.tvDescription;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvDescription);
                if (textView != null) {
                    id = R.id.tvDescriptionContainer;
                    MaterialInfoContainerView materialInfoContainerView = (MaterialInfoContainerView) ViewBindings.findChildViewById(view, R.id.tvDescriptionContainer);
                    if (materialInfoContainerView != null) {
                        id = R.id.tvEducationLevel;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvEducationLevel);
                        if (textView2 != null) {
                            id = R.id.tvMaterialTypeContainer;
                            CustomHorizontalScrollView customHorizontalScrollView = (CustomHorizontalScrollView) ViewBindings.findChildViewById(view, R.id.tvMaterialTypeContainer);
                            if (customHorizontalScrollView != null) {
                                // The root is cast to LinearLayout only after all six children are
                                // found. A root of another type throws ClassCastException here.
                                return new MaterialInfoBinding((LinearLayout) view, linearLayout, materialTypeView, textView, materialInfoContainerView, textView2, customHorizontalScrollView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the readable name of id
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

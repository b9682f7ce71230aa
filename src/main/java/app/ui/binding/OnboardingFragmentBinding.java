/*
 * Holds the views of an onboarding screen whose root is a ConstraintLayout: two text views used as
 * buttons, a Material TabLayout and a ViewPager. inflate builds the tree from the layout resource
 * and hands its root to bind. bind resolves each child by id in field order. It returns a holder
 * only when all four are present and otherwise throws NullPointerException with the first missing
 * view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.telralor.mes.R;

public final class OnboardingFragmentBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final TextView btnNext;

    public final TextView btnSkip;

    public final TabLayout tlTabs;

    public final ViewPager vpOnboardingPages;

    private OnboardingFragmentBinding(ConstraintLayout root, TextView btnNext, TextView btnSkip,
            TabLayout tlTabs, ViewPager vpOnboardingPages) {
        this.root = root;
        this.btnNext = btnNext;
        this.btnSkip = btnSkip;
        this.tlTabs = tlTabs;
        this.vpOnboardingPages = vpOnboardingPages;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookup order is btnNext, btnSkip, tlTabs, vpOnboardingPages. For example, with only tlTabs
     * missing, two lookups succeed, id is left at tlTabs's id, and vpOnboardingPages is never
     * searched.
     */
    public static OnboardingFragmentBinding bind(View view) {
        int id;
        // Breaks out with the id of the first missing child view.
        missingId: {
            id = R.id.btnNext;
            TextView btnNext = ViewBindings.findChildViewById(view, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btnSkip;
            TextView btnSkip = ViewBindings.findChildViewById(view, id);
            if (btnSkip == null) {
                break missingId;
            }

            id = R.id.tlTabs;
            TabLayout tlTabs = ViewBindings.findChildViewById(view, id);
            if (tlTabs == null) {
                break missingId;
            }

            id = R.id.vpOnboardingPages;
            ViewPager vpOnboardingPages = ViewBindings.findChildViewById(view, id);
            if (vpOnboardingPages == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all four children are found, so a
            // wrong root type raises ClassCastException rather than a missing-view message.
            return new OnboardingFragmentBinding((ConstraintLayout) view, btnNext, btnSkip, tlTabs,
                    vpOnboardingPages);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static OnboardingFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Detached inflation makes bind get the ConstraintLayout rather than the parent. addView
        // follows only when attachToParent is true, so parent must then be non-null.
        View root = inflater.inflate(R.layout.onboarding_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

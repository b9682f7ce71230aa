/*
 * Holds the views of a lesson list screen whose root is a RelativeLayout: a NavigationItemView, a
 * HeaderBar, a header TextView, a ProgressBar and a RecyclerView. inflate builds the tree from the
 * layout resource and hands its root to bind. bind finds the five children by id in field order
 * and stores them through the private constructor. A failed lookup throws NullPointerException
 * with the resource name of the first missing id, so callers never get a partly filled holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;
import ru.telralor.mes.ui.widget.NavigationItemView;

public final class FragmentLessonConductionsBinding implements ViewBinding {
    private final RelativeLayout root;

    public final NavigationItemView btnUpdateStage;

    public final HeaderBar headerBar;

    public final TextView phoneConductionListHeaderView;

    public final ProgressBar progressBar;

    public final RecyclerView rvLessons;

    private FragmentLessonConductionsBinding(RelativeLayout root, NavigationItemView btnUpdateStage,
            HeaderBar headerBar, TextView phoneConductionListHeaderView, ProgressBar progressBar,
            RecyclerView rvLessons) {
        this.root = root;
        this.btnUpdateStage = btnUpdateStage;
        this.headerBar = headerBar;
        this.phoneConductionListHeaderView = phoneConductionListHeaderView;
        this.progressBar = progressBar;
        this.rvLessons = rvLessons;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Five sequential lookups feed the single shared id variable. For example, if btnUpdateStage
     * and headerBar are found but phoneConductionListHeaderView is not, id holds that third id
     * when the block is left, and the message names it. Later views are not searched at all.
     */
    public static FragmentLessonConductionsBinding bind(View view) {
        int id;
        // Breaks out with the id of the first missing child view.
        missingId: {
            id = R.id.btnUpdateStage;
            NavigationItemView btnUpdateStage = ViewBindings.findChildViewById(view, id);
            if (btnUpdateStage == null) {
                break missingId;
            }

            id = R.id.headerBar;
            HeaderBar headerBar = ViewBindings.findChildViewById(view, id);
            if (headerBar == null) {
                break missingId;
            }

            id = R.id.phoneConductionListHeaderView;
            TextView phoneConductionListHeaderView = ViewBindings.findChildViewById(view, id);
            if (phoneConductionListHeaderView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvLessons;
            RecyclerView rvLessons = ViewBindings.findChildViewById(view, id);
            if (rvLessons == null) {
                break missingId;
            }

            // The RelativeLayout cast is applied only here, after every child has been found, so a
            // wrong root type surfaces as ClassCastException rather than as a missing-view
            // message.
            return new FragmentLessonConductionsBinding((RelativeLayout) view, btnUpdateStage,
                    headerBar, phoneConductionListHeaderView, progressBar, rvLessons);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentLessonConductionsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the RelativeLayout itself instead of the parent, and parent
        // still shapes its layout params. Manual addView follows only when requested, with parent
        // then required to be non-null.
        View root = inflater.inflate(R.layout.fragment_lesson_conductions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

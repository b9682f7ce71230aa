/*
 * Binds a login help screen for teachers, with a header bar, an icon for the teacher tab and two
 * step texts in a LinearLayout. inflate builds the layout and calls bind, which resolves the four
 * children in order. bind throws on the first one missing. All references are final and set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class LoginHelpTeacherBinding implements ViewBinding {
    private final LinearLayout root;
    public final HeaderBar headerBar;
    
    public final ImageView teacherTabIcon;
    
    public final TextView teacherStep1;
    
    public final TextView teacherStep2;
    
    private LoginHelpTeacherBinding(LinearLayout root, HeaderBar headerBar, ImageView teacherTabIcon, TextView teacherStep1, TextView teacherStep2) {
        this.root = root;
        this.headerBar = headerBar;
        this.teacherTabIcon = teacherTabIcon;
        this.teacherStep1 = teacherStep1;
        this.teacherStep2 = teacherStep2;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
    
    /**
     * The checks run in the order headerBar, ivTeacherTab, tvTeacherStep_1, tvTeacherStep_2, so if
     * both step texts are missing the exception names tvTeacherStep_1.
     */
    public static LoginHelpTeacherBinding bind(android.view.View view) {
        int id;
        missingId: {
            id = R.id.headerBar;
            HeaderBar headerBar = ViewBindings.findChildViewById(view, id);
            if (headerBar == null) {
                break missingId;
            }
            id = R.id.ivTeacherTab;
            ImageView teacherTabIcon = ViewBindings.findChildViewById(view, id);
            if (teacherTabIcon == null) {
                break missingId;
            }
            id = R.id.tvTeacherStep_1;
            TextView teacherStep1 = ViewBindings.findChildViewById(view, id);
            if (teacherStep1 == null) {
                break missingId;
            }
            id = R.id.tvTeacherStep_2;
            TextView teacherStep2 = ViewBindings.findChildViewById(view, id);
            if (teacherStep2 == null) {
                break missingId;
            }
            // The LinearLayout cast runs only after every child is found, so missing-view errors
            // take precedence over a wrong root type.
            return new LoginHelpTeacherBinding((LinearLayout) view, headerBar, teacherTabIcon, teacherStep1, teacherStep2);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    public static LoginHelpTeacherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflated unattached so bind gets the new layout rather than the parent. attachToRoot
        // true adds the layout afterwards and then needs a non-null parent.
        android.view.View root = inflater.inflate(R.layout.login_help_teacher, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}

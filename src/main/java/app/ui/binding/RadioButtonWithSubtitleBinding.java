/*
 * Binds a radio button row made of an AppCompat radio button, a title and a subtitle. inflate
 * merges the layout into the given parent and binds that parent, so the root is the parent group.
 * bind accepts any view and only checks that the three children exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.telralor.mes.R;

public final class RadioButtonWithSubtitleBinding implements ViewBinding {
    /**
     * Typed as View because it is whatever bind received, which is the parent group when the
     * binding is created through inflate.
     */
    private final View root;
    public final AppCompatRadioButton radioButton;
    
    public final TextView subtitle;
    
    public final TextView title;
    
    private RadioButtonWithSubtitleBinding(View root, AppCompatRadioButton radioButton, TextView subtitle, TextView title) {
        this.root = root;
        this.radioButton = radioButton;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return root;
    }
    
    /**
     * Checks rbButton, tvSubtitle, then tvTitle; the first missing one is named in the
     * NullPointerException, and no cast is applied to view.
     */
    public static RadioButtonWithSubtitleBinding bind(android.view.View view) {
        int id;
        missingId: {
            id = R.id.rbButton;
            AppCompatRadioButton radioButton = ViewBindings.findChildViewById(view, id);
            if (radioButton == null) {
                break missingId;
            }
            id = R.id.tvSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }
            return new RadioButtonWithSubtitleBinding(view, radioButton, subtitle, title);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // The layout is inflated straight into the parent, which then serves as the root.
    public static RadioButtonWithSubtitleBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Rejects null before inflating: the two-argument inflate attaches the layout to parent
        // and returns it, and bind then searches that parent.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_radio_button_with_subtitle, parent);
        return bind(parent);
    }
}

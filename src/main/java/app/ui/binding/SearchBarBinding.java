/*
 * Binds a Toolbar-rooted search bar holding a back button with its icon, an AppCompat SearchView,
 * and the ConstraintLayout that groups them. Only bind is offered, so the caller must supply a
 * toolbar view that is already inflated. bind resolves four children and throws, naming the first
 * absent id.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class SearchBarBinding implements ViewBinding {
    /**
     * root and toolbar are the same Toolbar; bind casts its input once and passes it for both.
     */
    private final Toolbar root;
    public final FrameLayout backButton;
    public final SearchView searchView;
    
    public final ImageView backIcon;
    
    public final ConstraintLayout searchBar;
    
    public final Toolbar toolbar;
    
    private SearchBarBinding(Toolbar root, FrameLayout backButton, SearchView searchView, ImageView backIcon, ConstraintLayout searchBar, Toolbar toolbar) {
        this.root = root;
        this.backButton = backButton;
        this.searchView = searchView;
        this.backIcon = backIcon;
        this.searchBar = searchBar;
        this.toolbar = toolbar;
    }

    @Override
    public Toolbar getRoot() {
        return root;
    }
    
    public static SearchBarBinding bind(android.view.View view) {
        int id;
        missingId: {
            id = R.id.btnHeaderBack;
            FrameLayout backButton = ViewBindings.findChildViewById(view, id);
            if (backButton == null) {
                break missingId;
            }
            // The SearchView is found under the id etSearch and exposed as searchView.
            id = R.id.etSearch;
            SearchView searchView = ViewBindings.findChildViewById(view, id);
            if (searchView == null) {
                break missingId;
            }
            id = R.id.ivHeaderBackIcon;
            ImageView backIcon = ViewBindings.findChildViewById(view, id);
            if (backIcon == null) {
                break missingId;
            }
            id = R.id.searchBar;
            ConstraintLayout searchBar = ViewBindings.findChildViewById(view, id);
            if (searchBar == null) {
                break missingId;
            }
            // The cast comes after all lookups, so a missing child is reported before a root of
            // the wrong type.
            Toolbar toolbar = (Toolbar) view;
            return new SearchBarBinding((Toolbar) view, backButton, searchView, backIcon, searchBar, toolbar);
        }
        // id holds the last id tried, which is the missing one, since each successful check is
        // followed by an assignment of the next id.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the channels screen: a header, a search field, a tab strip and a ViewPager2 pager inside a
 * ConstraintLayout root. inflate builds the layout and hands it to bind, which resolves each child
 * once. bind fails fast with the name of the first missing id. The binding only holds references
 * and links none of the views to each other.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class ChannelsContainerBinding implements ViewBinding {
    /**
     * root and container are one object, the cast root view that bind passes twice.
     */
    private final ConstraintLayout root;
    public final HeaderBar header;
    
    public final ConstraintLayout container;
    
    public final SearchView searchView;
    
    public final TabLayout tabLayout;
    
    public final ViewPager2 channelsPager;
    
    private ChannelsContainerBinding(ConstraintLayout root, HeaderBar header, ConstraintLayout container, SearchView searchView, TabLayout tabLayout, ViewPager2 channelsPager) {
        this.root = root;
        this.header = header;
        this.container = container;
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.channelsPager = channelsPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    
    public static ChannelsContainerBinding bind(android.view.View view) {
        int id;
        missingId: {
            id = R.id.header;
            HeaderBar header = ViewBindings.findChildViewById(view, id);
            if (header == null) {
                break missingId;
            }
            // The root cast sits between the lookups. A root of the wrong type therefore fails
            // with ClassCastException only once header has been found, and before searchView is
            // checked.
            ConstraintLayout container = (ConstraintLayout) view;
            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(view, id);
            if (searchView == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
            if (tabLayout == null) {
                break missingId;
            }
            // The pager is found under the id vpChannels and exposed as channelsPager.
            id = R.id.vpChannels;
            ViewPager2 channelsPager = ViewBindings.findChildViewById(view, id);
            if (channelsPager == null) {
                break missingId;
            }
            return new ChannelsContainerBinding(container, header, container, searchView, tabLayout, channelsPager);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    public static ChannelsContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflated without attaching so bind always gets the new layout. When attaching is
        // requested it happens through addView, and parent must then be non-null.
        android.view.View root = inflater.inflate(R.layout.channels_container_fragment, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}

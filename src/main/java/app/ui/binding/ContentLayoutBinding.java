/*
 * Binds the main content layout: a RelativeLayout root holding a bottom action bar, a DrawerLayout
 * with its left drawer, a lesson broadcasting view and an included search section. Unlike the
 * plain children, search_content is wrapped in its own SearchNavigationBinding built from that
 * subview, so one bind call resolves the whole tree. The single-argument inflate is a shorthand
 * that inflates without a parent and never attaches.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.lesson_conduction.ui.widget.LessonBroadcastingView;

public final class ContentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomActionBar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout leftDrawer;

  @NonNull
  public final LessonBroadcastingView lessonTranslationView;

  @NonNull
  public final RelativeLayout container;

  /**
   * This is a nested binding for the search_content subtree, not a raw View, so callers reach that
   * subtree's children through it.
   */
  @NonNull
  public final SearchNavigationBinding searchContent;

  private ContentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomActionBar, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout leftDrawer, @NonNull LessonBroadcastingView lessonTranslationView,
      @NonNull RelativeLayout container, @NonNull SearchNavigationBinding searchContent) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
    this.lessonTranslationView = lessonTranslationView;
    this.container = container;
    this.searchContent = searchContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout params from. Passing
    // attachToParent as false keeps the null parent from reaching addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.bottomActionBar;
      FrameLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      // Field names differ from the underscore IDs: drawer_layout binds drawerLayout and
      // left_drawer binds leftDrawer. A missing drawer is reported by its underscore resource
      // name.
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      LinearLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.lessonTranslationView;
      LessonBroadcastingView lessonTranslationView = ViewBindings.findChildViewById(rootView, id);
      if (lessonTranslationView == null) {
        break missingId;
      }

      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.search_content;
      // This is looked up as a plain View because only its presence is checked here. A missing
      // search_content breaks out like any other required child, before the nested bind runs.
      View searchContent = ViewBindings.findChildViewById(rootView, id);
      if (searchContent == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind is not caught here and reaches the caller
      // unchanged, without this method's missing-view message.
      SearchNavigationBinding binding_searchContent = SearchNavigationBinding.bind(searchContent);

      return new ContentLayoutBinding((RelativeLayout) rootView, bottomActionBar, drawerLayout,
          leftDrawer, lessonTranslationView, container, binding_searchContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

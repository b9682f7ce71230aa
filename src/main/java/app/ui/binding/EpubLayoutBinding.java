/*
 * Binds the epub reader layout, whose root is a ConstraintLayout. bind resolves seventeen required
 * descendants by id in a fixed order. Two of them, epub_content_drawer and searchView, are turned
 * into nested bindings by calling FavoritesBookmarksBinding.bind and SearchBarBinding2.bind on the
 * found views. recycler is not looked up at all but taken from the root. The first missing id ends
 * the search with a NullPointerException naming it, so a returned binding has every field set, and
 * inflate validates the layout this way before handing it back.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ru.telralor.mes.R;
import ru.telralor.mes.book_content.epub.ui.widget.BookTextSizePanel;
import ru.telralor.mes.book_content.epub.ui.widget.TitleWidgetView;
import ru.telralor.mes.lesson_conduction.ui.widget.LessonBroadcastingView;

public final class EpubLayoutBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final ConstraintLayout actionBar;
   public final ProgressBar bookProgress;
   public final FrameLayout bottomActionBar;
   public final ImageButton btnExit;
   public final ImageButton btnMenu;
   public final ImageButton btnNext;
   public final ImageButton btnPrev;
   public final ImageButton btnZoom;
   public final FragmentContainerView contentFragment;
   public final ConstraintLayout contentView;
   public final FrameLayout customFrame;
   public final DrawerLayout drawerLayout;
   /**
    * Holds a nested binding rather than a View. Its views are reached through this object's own
    * fields, not through this class.
    */
   public final FavoritesBookmarksBinding epubContentDrawer;
   public final NavigationView leftDrawer;
   public final LessonBroadcastingView lessonTranslationView;
   /**
    * Always the same object as rootView, because bind assigns the cast root to both.
    */
   public final ConstraintLayout recycler;
   /**
    * Also a nested binding, built from the view whose id is searchView.
    */
   public final SearchBarBinding2 searchView;
   public final BookTextSizePanel seeker;
   public final TitleWidgetView titleWidget;
   public final AppCompatTextView tvTitleToc;

   private EpubLayoutBinding(
      ConstraintLayout rootView,
      ConstraintLayout actionBar,
      ProgressBar bookProgress,
      FrameLayout bottomActionBar,
      ImageButton btnExit,
      ImageButton btnMenu,
      ImageButton btnNext,
      ImageButton btnPrev,
      ImageButton btnZoom,
      FragmentContainerView contentFragment,
      ConstraintLayout contentView,
      FrameLayout customFrame,
      DrawerLayout drawerLayout,
      FavoritesBookmarksBinding epubContentDrawer,
      NavigationView leftDrawer,
      LessonBroadcastingView lessonTranslationView,
      ConstraintLayout recycler,
      SearchBarBinding2 searchView,
      BookTextSizePanel seeker,
      TitleWidgetView titleWidget,
      AppCompatTextView tvTitleToc
   ) {
      this.rootView = rootView;
      this.actionBar = actionBar;
      this.bookProgress = bookProgress;
      this.bottomActionBar = bottomActionBar;
      this.btnExit = btnExit;
      this.btnMenu = btnMenu;
      this.btnNext = btnNext;
      this.btnPrev = btnPrev;
      this.btnZoom = btnZoom;
      this.contentFragment = contentFragment;
      this.contentView = contentView;
      this.customFrame = customFrame;
      this.drawerLayout = drawerLayout;
      this.epubContentDrawer = epubContentDrawer;
      this.leftDrawer = leftDrawer;
      this.lessonTranslationView = lessonTranslationView;
      this.recycler = recycler;
      this.searchView = searchView;
      this.seeker = seeker;
      this.titleWidget = titleWidget;
      this.tvTitleToc = tvTitleToc;
   }

   /**
    * id is reassigned before every lookup, so after a failed check, id names the view that was
    * missing. For example, if the first eleven views up to drawerLayout are found but
    * epub_content_drawer is not, the message names epub_content_drawer, and left_drawer and
    * everything after it are never searched. Only the first missing id is reported per call.
    */
   public static EpubLayoutBinding bind(View view) {
      int id = R.id.actionBar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(view, id);
      if (actionBar != null) {
         id = R.id.bookProgress;
         ProgressBar bookProgress = ViewBindings.findChildViewById(view, id);
         if (bookProgress != null) {
            id = R.id.bottomActionBar;
            FrameLayout bottomActionBar = ViewBindings.findChildViewById(view, id);
            if (bottomActionBar != null) {
               id = R.id.btnExit;
               ImageButton btnExit = ViewBindings.findChildViewById(view, id);
               if (btnExit != null) {
                  id = R.id.btnMenu;
                  ImageButton btnMenu = ViewBindings.findChildViewById(view, id);
                  if (btnMenu != null) {
                     id = R.id.btnNext;
                     ImageButton btnNext = ViewBindings.findChildViewById(view, id);
                     if (btnNext != null) {
                        id = R.id.btnPrev;
                        ImageButton btnPrev = ViewBindings.findChildViewById(view, id);
                        if (btnPrev != null) {
                           id = R.id.btnZoom;
                           ImageButton btnZoom = ViewBindings.findChildViewById(view, id);
                           if (btnZoom != null) {
                              id = R.id.contentFragment;
                              FragmentContainerView contentFragment = ViewBindings.findChildViewById(view, id);
                              if (contentFragment != null) {
                                 id = R.id.contentView;
                                 ConstraintLayout contentView = ViewBindings.findChildViewById(view, id);
                                 if (contentView != null) {
                                    id = R.id.customFrame;
                                    FrameLayout customFrame = ViewBindings.findChildViewById(view, id);
                                    if (customFrame != null) {
                                       id = R.id.drawerLayout;
                                       DrawerLayout drawerLayout = ViewBindings.findChildViewById(view, id);
                                       if (drawerLayout != null) {
                                          id = R.id.epub_content_drawer;
                                          // The view with this id is fetched as a plain View,
                                          // because it only serves as the root passed to
                                          // FavoritesBookmarksBinding.bind.
                                          View epubContentDrawerRoot = ViewBindings.findChildViewById(view, id);
                                          if (epubContentDrawerRoot != null) {
                                             // The nested bind runs before left_drawer is checked,
                                             // so anything it throws leaves this method at once,
                                             // without the missing-view message built below.
                                             FavoritesBookmarksBinding epubContentDrawer = FavoritesBookmarksBinding.bind(epubContentDrawerRoot);
                                             id = R.id.left_drawer;
                                             NavigationView leftDrawer = ViewBindings.findChildViewById(view, id);
                                             if (leftDrawer != null) {
                                                id = R.id.lessonTranslationView;
                                                LessonBroadcastingView lessonTranslationView = ViewBindings.findChildViewById(view, id);
                                                if (lessonTranslationView != null) {
                                                   // recycler needs no lookup and this step cannot
                                                   // fail. If the root is not a ConstraintLayout, the
                                                   // cast throws ClassCastException here, in the middle
                                                   // of the search.
                                                   ConstraintLayout recycler = (ConstraintLayout)view;
                                                   id = R.id.searchView;
                                                   // Fetched as a plain View and handed to
                                                   // SearchBarBinding2.bind. Like the drawer above, a
                                                   // failure inside that call ends bind before seeker
                                                   // is searched.
                                                   View searchViewRoot = ViewBindings.findChildViewById(view, id);
                                                   if (searchViewRoot != null) {
                                                      SearchBarBinding2 searchView = SearchBarBinding2.bind(searchViewRoot);
                                                      id = R.id.seeker;
                                                      BookTextSizePanel seeker = ViewBindings.findChildViewById(view, id);
                                                      if (seeker != null) {
                                                         id = R.id.titleWidget;
                                                         TitleWidgetView titleWidget = ViewBindings.findChildViewById(view, id);
                                                         if (titleWidget != null) {
                                                            id = R.id.tvTitleToc;
                                                            AppCompatTextView tvTitleToc = ViewBindings.findChildViewById(view, id);
                                                            if (tvTitleToc != null) {
                                                               // The cast root is passed twice, as rootView and as
                                                               // recycler, which is why the two fields always hold
                                                               // one object.
                                                               return new EpubLayoutBinding(recycler, actionBar, bookProgress, bottomActionBar, btnExit, btnMenu, btnNext, btnPrev, btnZoom, contentFragment, contentView, customFrame, drawerLayout, epubContentDrawer, leftDrawer, lessonTranslationView, recycler, searchView, seeker, titleWidget, tvTitleToc);
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when some lookup returned null. getResourceName turns the stored id into its
      // qualified name, so the message names the view rather than a bare integer.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Uses a null parent and no attaching, so the root is returned detached and gets no
    * parent-derived layout parameters.
    */
   public static EpubLayoutBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static EpubLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The root is inflated without attaching so that bind can check it first. When
      // attachToParent is true, parent must be non-null, or addView throws.
      View root = inflater.inflate(R.layout.epub_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      // Returns the same object as recycler, because bind stores the root in both fields.
      return this.rootView;
   }
}

/*
 * Holds typed references to the views of the settings_fragment layout, so callers avoid repeated
 * id lookups. Instances come only from bind, which inflate calls after inflating the layout. bind
 * looks up each required view by id within the root and throws if any is missing, so every public
 * field is non-null once an object exists. The root must be a ConstraintLayout, and it is exposed
 * both through getRoot and as rootContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;
import ru.telralor.mes.ui.widget.SwitchItemView;

public final class SettingsFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot. bind casts the view it
   * receives to ConstraintLayout, so this is the same object as rootContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Bound from the id clFontSizeContainer, not an id matching the field name. The three
   * SwitchItemView fields, fontTitle and subFont likewise come from sw- and tv-prefixed ids.
   */
  @NonNull
  public final ConstraintLayout fontSizeContainer;

  @NonNull
  public final LinearLayout downloadsItem;

  @NonNull
  public final TextView downloadsLabel;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final ImageView image;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and getRoot return one
   * object.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView settingsContentScrollView;

  @NonNull
  public final LinearLayout storageDirectories;

  @NonNull
  public final SwitchItemView autoThemeSwitch;

  @NonNull
  public final SwitchItemView darkThemeSwitch;

  @NonNull
  public final SwitchItemView updateSwitch;

  @NonNull
  public final LinearLayout themeItem;

  @NonNull
  public final TextView themeLabel;

  @NonNull
  public final TextView fontTitle;

  @NonNull
  public final TextView subFont;

  @NonNull
  public final FrameLayout updateItem;

  @NonNull
  public final LinearLayout versionItem;

  @NonNull
  public final TextView versionLabel;

  @NonNull
  public final TextView versionText;

  /**
   * Private, so bind is the only way to build an instance; it stores the views without checks and
   * relies on bind having rejected nulls.
   */
  private SettingsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ConstraintLayout fontSizeContainer, @NonNull LinearLayout downloadsItem,
      @NonNull TextView downloadsLabel, @NonNull HeaderBar headerBar, @NonNull ImageView image,
      @NonNull ConstraintLayout rootContainer, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView settingsContentScrollView,
      @NonNull LinearLayout storageDirectories, @NonNull SwitchItemView autoThemeSwitch,
      @NonNull SwitchItemView darkThemeSwitch, @NonNull SwitchItemView updateSwitch,
      @NonNull LinearLayout themeItem, @NonNull TextView themeLabel, @NonNull TextView fontTitle,
      @NonNull TextView subFont, @NonNull FrameLayout updateItem,
      @NonNull LinearLayout versionItem, @NonNull TextView versionLabel,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.fontSizeContainer = fontSizeContainer;
    this.downloadsItem = downloadsItem;
    this.downloadsLabel = downloadsLabel;
    this.headerBar = headerBar;
    this.image = image;
    this.rootContainer = rootContainer;
    this.progressBar = progressBar;
    this.settingsContentScrollView = settingsContentScrollView;
    this.storageDirectories = storageDirectories;
    this.autoThemeSwitch = autoThemeSwitch;
    this.darkThemeSwitch = darkThemeSwitch;
    this.updateSwitch = updateSwitch;
    this.themeItem = themeItem;
    this.themeLabel = themeLabel;
    this.fontTitle = fontTitle;
    this.subFont = subFont;
    this.updateItem = updateItem;
    this.versionItem = versionItem;
    this.versionLabel = versionLabel;
    this.versionText = versionText;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, matching the cast done in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and passes parent only so the root gets layout
    // params suited to it; attaching is done by the explicit addView below. Passing attachToParent
    // true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because addView runs first, if bind throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found. Each assignment must come before its lookup for the message to be right.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below, while full success
    // returns from inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.arrow;
      // The local's declared type fixes the generic result type, so a view with this id but
      // another class fails with ClassCastException rather than the missing-view error.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.clFontSizeContainer;
      ConstraintLayout fontSizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeContainer == null) {
        break missingId;
      }

      id = R.id.downloadsItem;
      LinearLayout downloadsItem = ViewBindings.findChildViewById(rootView, id);
      if (downloadsItem == null) {
        break missingId;
      }

      id = R.id.downloadsLabel;
      TextView downloadsLabel = ViewBindings.findChildViewById(rootView, id);
      if (downloadsLabel == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Cast without a lookup and without setting id. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the first six views were found.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.settingsContentScrollView;
      NestedScrollView settingsContentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingsContentScrollView == null) {
        break missingId;
      }

      id = R.id.storageDirectories;
      LinearLayout storageDirectories = ViewBindings.findChildViewById(rootView, id);
      if (storageDirectories == null) {
        break missingId;
      }

      id = R.id.swAutoTheme;
      SwitchItemView autoThemeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoThemeSwitch == null) {
        break missingId;
      }

      id = R.id.swDarkTheme;
      SwitchItemView darkThemeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkThemeSwitch == null) {
        break missingId;
      }

      id = R.id.swUpdate;
      SwitchItemView updateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (updateSwitch == null) {
        break missingId;
      }

      id = R.id.themeItem;
      LinearLayout themeItem = ViewBindings.findChildViewById(rootView, id);
      if (themeItem == null) {
        break missingId;
      }

      id = R.id.themeLabel;
      TextView themeLabel = ViewBindings.findChildViewById(rootView, id);
      if (themeLabel == null) {
        break missingId;
      }

      id = R.id.tvFontTitle;
      TextView fontTitle = ViewBindings.findChildViewById(rootView, id);
      if (fontTitle == null) {
        break missingId;
      }

      id = R.id.tvSubFont;
      TextView subFont = ViewBindings.findChildViewById(rootView, id);
      if (subFont == null) {
        break missingId;
      }

      id = R.id.updateItem;
      FrameLayout updateItem = ViewBindings.findChildViewById(rootView, id);
      if (updateItem == null) {
        break missingId;
      }

      id = R.id.versionItem;
      LinearLayout versionItem = ViewBindings.findChildViewById(rootView, id);
      if (versionItem == null) {
        break missingId;
      }

      id = R.id.versionLabel;
      TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when all 20 lookups succeeded; rootView is cast again for the private root
      // field.
      return new SettingsFragmentBinding((ConstraintLayout) rootView, arrow, fontSizeContainer,
          downloadsItem, downloadsLabel, headerBar, image, rootContainer, progressBar,
          settingsContentScrollView, storageDirectories, autoThemeSwitch, darkThemeSwitch,
          updateSwitch, themeItem, themeLabel, fontTitle, subFont, updateItem, versionItem,
          versionLabel, versionText);
    }
    // getResourceName turns the int id into its full package:type/entry name. For example, a
    // missing swUpdate yields a name ending in id/swUpdate. Only the first missing view is ever
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

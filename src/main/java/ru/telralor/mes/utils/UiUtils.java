/*
 * Static UI helpers: loading book covers through the image loader, building a custom action bar
 * with buttons and a title, tuning a SearchView, showing and hiding the soft keyboard, converting
 * units and sending notifications through the app component's notifier. The action bar helpers all
 * take the custom view installed by setupActionBar and find their containers and title inside it
 * by id. Most helpers reach resources and system services through App.getInstance or
 * App.getAppResources, not through an activity.
 */
package ru.telralor.mes.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.GravityInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

import app.model.book.TextBook;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import app.logging.AppLogger;
import ui.message.NotificationType;
import app.error.report.ErrorReporter;
import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.common_ui.hoverable_button.AlphaHoverableImageButton;

public class UiUtils {

	/**
	 * Created by the first getInflater call and reused after that.
	 */
	private static LayoutInflater inflater;
	/**
	 * Renderer used only for dynamic-height covers. It scales the bitmap to the view's fixed
	 * height and resizes the view's width to match.
	 */
	private static final BitmapDisplayer imageLoadCallback = new BitmapDisplayer() {

		private void applyBitmap(Bitmap loadedImage, ImageView view) {
			view.setImageBitmap(loadedImage);
			// Подравнивание по ширине
			Matrix matrix = new Matrix();
			// With a layout height of 300 px and a 600x400 bitmap, the factor is 0.75 and the view
			// width becomes 450 px. The layout height must be an exact pixel size, because
			// MATCH_PARENT and WRAP_CONTENT are negative constants.
			final float factor = (float) view.getLayoutParams().height / loadedImage.getHeight();
			// Scaling around the top-left corner keeps the image anchored there.
			matrix.setScale(factor, factor, 0, 0);
			view.setImageMatrix(matrix);
			view.getLayoutParams().width = (int) (loadedImage.getWidth() * factor);
			view.invalidate();
		}

		@Override
		public void display(final Bitmap loadedImage, ImageAware imageAware, LoadedFrom options) {
			// If the view is null by the time the bitmap arrives, nothing is drawn.
			final ImageView view = (ImageView) imageAware.getWrappedView();
			if (view != null) {
				// setImageMatrix only has an effect with the MATRIX scale type.
				view.setScaleType(ImageView.ScaleType.MATRIX);
				applyBitmap(loadedImage, view);
			}
		}
	};


	/**
	 * Shows book_stub while loading, for an empty address and on failure. With hasDynamicHeight
	 * the view keeps its height and its width follows the image's aspect ratio; otherwise the
	 * image is drawn FIT_START.
	 */
	public static void loadBookCover(TextBook book, ImageView view, boolean hasDynamicHeight) {
        DisplayImageOptions.Builder optionsBuilder = ImageOptions.createDefaultOptions()
                .showImageOnLoading(R.drawable.book_stub)
                .showImageForEmptyUri(R.drawable.book_stub)
                .showImageOnFail(R.drawable.book_stub)
                .resetViewBeforeLoading(true);
        // Removes the MATRIX scale type and scaling that an earlier dynamic-height load may have
        // left on this view.
        view.setScaleType(ImageView.ScaleType.FIT_START);
        view.getImageMatrix().reset();
        if (hasDynamicHeight) {
            optionsBuilder.displayer(imageLoadCallback);
        }
        DisplayImageOptions options = optionsBuilder.build();
        // The loader is asked for the value returned by the book's getDisplayName.
        ImageLoader.getInstance().displayImage(book.getDisplayName(), view, options);
	}

    /**
     * Input for applyTitle; a null field leaves that title property unchanged.
     */
    private static class TitleParams {

        private final String text;
        private final Integer textRes;
        private final Integer textColor;
        private final Float textSize;
        private final Integer gravity;

        @SuppressWarnings("NullableProblems")
        private TitleParams(@Nullable String text, @Nullable Integer textRes, @Nullable Integer textColor,
                            @Nullable Float textSize, @Nullable @GravityInt Integer gravity) {
            this.text = text;
            this.textRes = textRes;
            this.textColor = textColor;
            this.textSize = textSize;
            // Gravity defaults to CENTER, so titles built from these params are centred unless a
            // gravity is given.
            this.gravity = gravity == null ? Gravity.CENTER : gravity;
        }
    }

	/**
	 * Показываем клавиатуру для данной вью
	 */
	public static void showKeyboard(View v) {
		InputMethodManager imm =
				(InputMethodManager) App.getInstance()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}

	public static float spToPx(int sp) {
		// Uses the app's display metrics, which include the font scale. The result is truncated to
		// a whole pixel before it is returned as a float.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				sp, App.getInstance().getResources().getDisplayMetrics());
	}


	/**
	 * Показать нотификацию об ошибке
	 */
	public static void showErrorRes(int resId) {
		// Goes through showError, so the text is shown with the ServerError type.
		showError(App.getAppResources().getString(resId));
	}

	/**
	 * Показать сообщение из строкового ресурса
	 */
	public static void showMessageRes(int resId, NotificationType type) {
		showMessage(App.getAppResources().getString(resId), type);
	}

	/**
	 * Показать форматированную нотификацию об ошибке
	 */
	public static void showFormattedError(int resId, Object... args) {
		// args fill the placeholders of the string resource.
		showError(App.getAppResources().getString(resId, args));
	}

	/**
	 * Puts a view into the left or right container at full height, with the icon margin on the
	 * outer side only. Only Gravity.LEFT and Gravity.RIGHT are accepted; START, END or anything
	 * else throws IllegalArgumentException before the view is changed.
	 */
	@SuppressLint("RtlHardcoded")
	private static void addToActionBar(View actionbarView, View button, int gravity, int width) {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		int horizontalMargin = actionbarView.getContext().getResources()
				.getDimensionPixelOffset(R.dimen.margin_actionbar_icon);
		LinearLayout layout;
		switch (gravity) {
		case Gravity.LEFT:
			lparams.setMargins(horizontalMargin, 0, 0, 0);
			layout = getLeftLayout(actionbarView);
			break;
		case Gravity.RIGHT:
			lparams.setMargins(0, 0, horizontalMargin, 0);
			layout = getRightLayout(actionbarView);
			break;
		default:
			throw new IllegalArgumentException("gravity parameter should be LEFT|RIGHT");
		}
		button.setLayoutParams(lparams);
		layout.addView(button);
	}

	/**
	 * Устанавливаем actionbar без иконки приложения
	 */
	public static void setupActionBar(AppCompatActivity activity) {
		// Null when the activity's theme has no action bar; then nothing is set up.
		ActionBar actionbar = activity.getSupportActionBar();
		if (actionbar != null) {
			// Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the standard
			// icon and title are hidden and only the custom layout is shown.
			actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionbar.setCustomView(R.layout.actionbar);
            // The custom layout must contain bottom_divider, otherwise this throws.
            setBottomDividerVisibility(actionbar.getCustomView(), View.GONE);
		}
	}

    /**
     * Adds an AlphaHoverableImageButton, sized to its content, to the left container and returns
     * it so the caller can change it later.
     */
    static ImageButton createLeftButton(View actionbarView, View.OnClickListener listener, int iconId, int descrId) {
        ImageButton btn = (ImageButton) AlphaHoverableImageButton.createButton(actionbarView.getContext(),
                listener, iconId, descrId, null, 0, null);
        addToActionBar(actionbarView, btn, Gravity.LEFT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return btn;
    }

    /**
     * Same as createLeftButton, but for the right container.
     */
    static ImageButton createRightButton(View actionbarView, View.OnClickListener listener, int iconId, int descrId) {
		ImageButton btn = (ImageButton) AlphaHoverableImageButton.createButton(actionbarView.getContext(),
                listener, iconId, descrId, null, 0, null);
		addToActionBar(actionbarView, btn, Gravity.RIGHT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return btn;
	}

    /**
     * Removes every button from both containers; the title view is left as it is.
     */
    static void clearActionBar(View actionbarView) {
		getLeftLayout(actionbarView).removeAllViews();
        getRightLayout(actionbarView).removeAllViews();
    }

    static void addToRightActionBar(View actionbarView, View view) {
        addToActionBar(actionbarView, view, Gravity.RIGHT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the title's text and colour and centres its container; the text size is not changed.
     */
    static TextView createCustomTitle(View actionbarView, String title, @ColorInt int color) {
        return applyTitle(actionbarView, new TitleParams(title, null, color, null, null));
	}

    /**
     * Назначает родителю view TouchDelegate со смещённой зоной нажатия после разметки view
     * @param view view, для которой меняется зона нажатия
     */
    public static void expandTouchAreaLater(final View view, int sizeInDp) {
        // Posted so it runs after layout; before layout getHitRect would give an empty rectangle.
        view.post(() -> expandTouchArea(view, sizeInDp));
    }

    /**
     * Losing focus does nothing. On gaining focus, the keyboard is shown for the child that
     * actually holds focus.
     */
    private static void onSearchFocusChanged(Activity activity, View view, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view.findFocus(), 0);
        }
    }

    /**
     * Настраивает внешний вид и поведение поисковой строки
     */
    public static void setupSearchView(Activity activity, SearchView searchView, boolean hideMagnifer) {
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);

        //Set the text color
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // The inner views are looked up by platform id names. getIdentifier returns 0 for an
        // unknown name and findViewById then returns null, so each part below is guarded and
        // skipped if missing.
        EditText textView = searchView.findViewById(id);
        if (textView != null) {
            textView.setTextColor(Color.BLACK);
            textView.setHintTextColor(Color.GRAY);
            try {
                // Below API S the private cursor drawable field of TextView is set to 0 by
                // reflection; on newer versions this is skipped. Any failure is ignored and the
                // default cursor stays.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    mCursorDrawableRes.set(textView, 0);
                }
            } catch (Exception e) {
                //ignore
            }
        }

        // Takes the searchable configuration of this activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        // Keeps the field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(activity, v, hasFocus));

        //remove underline
        if (textView != null) {
            // Transparent backgrounds on the text field and the search plate remove the default
            // underline.
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        View searchPlate = searchView.findViewById(searchView.getContext().getResources().
                getIdentifier("android:id/search_plate", null, null));
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }

        //hide loop icon
        if (hideMagnifer) {
            View searchButton = searchView.findViewById(searchView.getContext().getResources()
                    .getIdentifier("android:id/search_mag_icon", null, null));
            if (searchButton != null)  {
                // Shrinks the icon to zero size instead of changing its visibility.
                searchButton.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) App.getInstance().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token covers the whole activity window, whichever view holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Контейнер для кнопок в левой части actionbar
     */
    static LinearLayout getLeftLayout(View actionbarView) {
        //noinspection ConstantConditions
        return actionbarView.findViewById(R.id.actionbar_left_layout);
    }

    /**
     * Like the left container, this exists only in the custom action bar layout, so callers must
     * pass that view.
     */
    static LinearLayout getRightLayout(View actionbarView) {
        return actionbarView.findViewById(R.id.actionbar_right_layout);
    }

    /**
     * Truncates: 10 dp at density 1.5 gives 15 px, and 3 dp gives 4 px (4.5 cut down).
     */
    public static int dpToPx(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, App.getInstance().getResources().getDisplayMetrics());
    }

    public static LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(App.getInstance());
        }
        return inflater;
    }

    public static int getScreenHeight() {
        // Pixels of the default display, read fresh on each call.
        return getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * Carries whole minutes out of seconds, pads minutes to at least two digits and seconds to
     * exactly two. formatTime(5, 75) gives "06:15", and formatTime(125, 3) gives "125:03".
     */
    public static String formatTime(int minutesTotal, int seconds) {
        String result = "";
        int minutes = minutesTotal + seconds / 60;
        result += minutes;
        if (result.length() < 2) {
            result = "0" + result;
        }
        result += ":";
        result += (seconds%60 < 10 ? "0" + seconds % 60 : seconds%60);
        return result;
    }

    public static void hideViewKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) App.getInstance().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the token of the top-level window the view is attached to.
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    public static DisplayMetrics getDisplayMetrics() {
        // Builds new metrics on every call; nothing is cached.
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    /**
     * Форматируем строку, возвращаемую android ресурсами
     * @param resId строковый ресурс с аргументами
     * @param args  значения аргументов
     * @return      отформатированная и локализованная строка
     */
    public static String getFormattedString(int resId, Object... args) {
        // Same formatting as showFormattedError, but returns the text instead of showing it.
        return App.getAppResources().getString(resId, args);
    }

    public static boolean isLandscape() {
        // Reads the current configuration, so the result follows rotation.
        return App.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Возвращает {@code true}, если приложение запущено на планшете.
     * @return признак того, что на планшете
     */
    public static boolean isTablet() {
        return App.getAppResources().getBoolean(R.bool.isTablet);
    }

    /**
     * text takes precedence over textRes; if neither is set, the old text stays. Colour and size
     * are applied only when given. Returns the title view, or null after a warning when the layout
     * has no title.
     */
    private static TextView applyTitle(View actionbarView, TitleParams params) {
        TextView title = getTitleView(actionbarView);
        if (title != null) {
            if (params.text != null) {
                title.setText(params.text);
            } else {
                if (params.textRes != null) {
                    title.setText(params.textRes);
                }
            }
            if (params.textColor != null) {
                title.setTextColor(params.textColor);
            }
            if (params.textSize != null) {
                title.setTextSize(params.textSize);
            }
            if (params.gravity != null) {
                // Gravity goes to the title's container. A parent that is not a LinearLayout is
                // reported as an error and left unchanged.
                ViewParent parent = title.getParent();
                if (parent instanceof LinearLayout) {
                    ((LinearLayout) parent).setGravity(params.gravity);
                } else {
                    ErrorReporter.logError("TextView is meant to be inside LinearLayout. Stick to it or rewrite code.",
                            "UI_HELPER");
                }
            }
        } else {
            AppLogger.warn("Custom view title is null", new Throwable(), "APP_TAG");
        }
        return title;
    }

    private static void setBottomDividerVisibility(View actionbarView, int visibility) {
        actionbarView.findViewById(R.id.bottom_divider).setVisibility(visibility);
    }

    public static void showError(String errorText) {
        // Every error uses the ServerError notification type, whatever its cause.
        App.getAppComponent().getEventBus().dispatch(errorText, NotificationType.ServerError);
    }

    public static void showMessage(String text, NotificationType type) {
        App.getAppComponent().getEventBus().dispatch(text, type);
    }

    public static void showMessage(String text) {
        // A plain message is an information, shown with the Success type.
        showMessage(text, NotificationType.Success);
    }

    public static void reportUnexpected(String message) {
        // Logged through ErrorReporter with a stack trace that points at the caller.
        ErrorReporter.logMessage(message, "UI_HELPER");
    }

    static TextView getTitleView(View actionbarView) {
        return actionbarView.findViewById(R.id.tv_actionbar_title);
    }

    /**
     * Moves the view's hit rectangle up by the given dp, keeping its height, and sets it on the
     * parent as a TouchDelegate, replacing any earlier one. With top 100 and bottom 150, 10 dp at
     * density 2 gives 80 to 130.
     */
    private static void expandTouchArea(View bigView, final int sizeInDp) {
        Rect rect = new Rect();
        bigView.getHitRect(rect);

        int pxl = dpToPx(sizeInDp);
        rect.top -= pxl;
        rect.bottom -= pxl;

        ((View) bigView.getParent()).setTouchDelegate(new TouchDelegate(rect, bigView));
    }
}

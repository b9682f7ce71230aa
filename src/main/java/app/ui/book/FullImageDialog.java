/*
 * Full-screen viewer that shows an image, a rendered SVG or an HTML page on top of a FrameLayout
 * supplied by the caller. bind or bindFitted must run before show. Binding builds an ImageSource,
 * which picks HTML, SVG or plain-bitmap handling from the path and loads the content, and it also
 * stores the container and listener. show puts the content into the container with fade and zoom
 * animations and sets zoomed. hideAnimated can be reached from the TouchImageView close callback
 * or a tap on the root view; it fades the container out, empties it and notifies the listener.
 */
package app.ui.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.opengl.GLES10;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.common_ui.TouchImageView;

public class FullImageDialog implements TouchImageView.ImageCloseCallback {

    private final View rootView;
    private final TouchImageView imageView;
    private FrameLayout container;
    private ImageSource source;
    private final Context context;
    /**
     * True from show until hideAnimated starts; it gates hideAnimated, so a close request while
     * nothing is shown does nothing.
     */
    private boolean zoomed = false;
    private DialogListener closeListener;


    public FullImageDialog(LayoutInflater layoutInflater, ViewGroup parent, Context context) {
        this.context = context;
        // With a non-null parent, inflate attaches the layout to parent and returns parent itself,
        // so the later findViewById lookups search within parent.
        rootView = layoutInflater.inflate(R.layout.custom_fullimage_dialog, parent);
        this.imageView = (TouchImageView) rootView.findViewById(R.id.fullimage);
        // The zoom range runs from half size to actual size.
        this.imageView.setMaxZoom(1.0f);
        this.imageView.setMinZoom(0.5f);
        // Registering this object as the close action routes the image view's close callback to
        // imageClose and so to hideAnimated.
        this.imageView.setCloseAction(this);
        rootView.setOnClickListener(this::onRootClick);
    }

    private View showBitmap(Bitmap bitmap, String caption) {
        imageView.setImageBitmap(bitmap);
        TextView text = (TextView) rootView.findViewById(R.id.imageText);
        // A null caption hides the whole caption wrapper; otherwise the trimmed caption is
        // rendered from HTML markup.
        if (caption == null) {
            rootView.findViewById(R.id.ll_wrapper).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.ll_wrapper).setVisibility(View.VISIBLE);
            text.setText(Html.fromHtml(caption.trim()));
        }
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View showHtml(String path) {
        // HTML content gets a new WebView on every show instead of the inflated image view, so no
        // caption is ever displayed for HTML sources.
        WebView view = new WebView(context);
        FrameLayout.LayoutParams wvParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(wvParams);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // Script in the loaded file page cannot reach other file URLs or other origins, while file
        // and content access for the page itself stays enabled.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);

        view.loadUrl("file://" + path);

        return view;
    }

    /**
     * Returns null when the path lacks .svg or the file does not exist. Otherwise it parses the
     * file, asks the parsed document for a Picture using wrapSize.x and then wrapSize.y as ints,
     * and rasterizes that picture at its intrinsic size.
     */
    private static Bitmap renderSvg(PointF wrapSize, String path) {
        Bitmap smallBitmap = null;
        if (!path.contains(".svg")) return null;
        if (!new File(path).exists()) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        SVG document = null;
        try {
            document = SVG.getFromInputStream(fis);
        } catch (SVGParseException e) {
            e.printStackTrace();
        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (document == null) return null;
        Picture svgPicture = document.renderToPicture((int) wrapSize.x, (int) wrapSize.y);
        Drawable pictureDrawable = new PictureDrawable(svgPicture);

        // ARGB_8888 keeps transparent SVG areas transparent. Setting the bounds to the whole
        // canvas draws the picture at one-to-one scale.
        smallBitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(smallBitmap);
        pictureDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        pictureDrawable.draw(canvas);
        return smallBitmap;
    }

    public void hideAnimated() {
        // zoomed is cleared as soon as the fade starts, so isZoomed already returns false while
        // the animation is still running.
        if (container != null && zoomed) {
            Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The container is hidden and emptied only when the fade finishes, so the
                    // content stays visible during the animation; onHide fires after that.
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                    if (closeListener != null) {
                        closeListener.onHide();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            container.startAnimation(outAnim);
            zoomed = false;
        }
    }

    public void bind(String path, String caption, PointF wrapSize, FrameLayout container, DialogListener listener) {
        // Loading happens here, synchronously on the caller's thread, inside the ImageSource
        // constructor.
        this.source = new ImageSource(path, caption, wrapSize);
        this.container = container;
        // Clears the zoom left over from a previously shown image.
        this.imageView.resetZoom();
        this.closeListener = listener;
    }

    public void bindFitted(String path, String caption, PointF wrapSize, FrameLayout container, DialogListener listener, int maxWidth, int maxHeight) {
        bind(path, caption, wrapSize, container, listener);
        if (source.bitmap == null) return;

        // Example: maxWidth 800, maxHeight 600 and a 1600x900 bitmap give scaleW 0.5 and scaleH
        // about 0.667, so the zoom is 0.5. If maxHeight is 0, scaleW is used alone; if maxWidth is
        // 0, scaleW is 1.
        float scaleW = maxWidth > 0 ? maxWidth * 1.0f / source.bitmap.getWidth() : 1;
        float scaleH = maxHeight > 0 ? maxHeight * 1.0f / source.bitmap.getHeight() : 1;
        float scaleToFit = maxHeight > 0 ? Math.min(scaleW, scaleH) : scaleW;
        imageView.setZoom(scaleToFit);
    }

    public void show() {
        View view = buildView();
        // With nothing bound, show returns before touching the container or calling the listener.
        if (view == null) return;
        if (closeListener != null) closeListener.onShow();
        Animation popInAnim = AnimationUtils.loadAnimation(context, R.anim.zoomin);
        Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        // Earlier content is removed first, so repeated calls to show never stack views.
        container.removeAllViews();
        // Paints a fixed tinted backdrop behind the content.
        container.setBackgroundColor(Color.parseColor("#c0000000"));
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        container.startAnimation(fadeInAnim);
        view.startAnimation(popInAnim);
        // Raises the container above its siblings so the overlay covers the page beneath it.
        container.bringToFront();
        zoomed = true;
    }

    private View buildView() {
        if (source == null) {
            App.logDebugTag("НЕ проинициализированны данные об изображении");
            return null;
        }
        // HTML sources use only the path; image and SVG sources use only the decoded bitmap and
        // the caption.
        return source.isHtml ? showHtml(source.path) : showBitmap(source.bitmap, source.caption);
    }

    private void onRootClick(View v) {
        // A tap anywhere on the root view closes the viewer the same way as the image's own close
        // callback.
        imageClose();
    }

    public static class ImageSource {
        /**
         * Set only when the path contains .html, in which case bitmap stays null.
         */
        boolean isHtml = false;
        final String path;
        Bitmap bitmap;
        final String caption;

        private ImageSource(String path, String img, PointF wrapSize) {
            this.path = path;
            this.caption = img;
            // Detection is a substring test on the whole path, checked in the order html, svg,
            // other. A path containing both .html and .svg is therefore treated as HTML.
            if (path.contains(".html")) {
                isHtml = true;
            } else if (path.contains(".svg")){
                bitmap = renderSvg(wrapSize, path);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // The first decode reads only the dimensions into options; the full pixels are
                // decoded by the second call.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                float scaleFactor = computeSampleScale(options.outWidth, options.outHeight);
                bitmap = BitmapFactory.decodeFile(path);
                if (scaleFactor != 1f) {
                    // Example: with a maximum texture size of 4096, an 8192x3000 image gives a
                    // factor of 2, so it is rescaled to 4096x1500.
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (options.outWidth / scaleFactor), (int) (options.outHeight / scaleFactor), true);
                }
            }
        }

        // Downscale factor that keeps the bitmap within the maximum GL texture size
        private float computeSampleScale(int outWidth, int outHeight) {
            int[] bt = new int[1];
            // Reads the limit from the current GL state into a one-element array.
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, bt, 0);
            int maxTextureSize = bt[0];

            // Without a current GL context, as on the UI thread, the query yields 0; the limit then
            // falls back to 2048, a texture size that every device draws.
            if (maxTextureSize <= 0) {
                maxTextureSize = 2048;
            }

            // Uses the ratio of whichever side overflows more, never below 1, so images that
            // already fit are never enlarged.
            return Math.max(Math.max(1.0f, (float) outWidth / maxTextureSize),
                    Math.max(1.0f, (float) outHeight / maxTextureSize));
        }

        public String getPath() {
            return path;
        }

        public String getCaption() {
            return caption;
        }
    }

    @Override
    public void imageClose() {
        hideAnimated();
    }

    public boolean isZoomed() {
        return zoomed;
    }

    /**
     * onShow fires before the content is added to the container; onHide fires after the fade-out
     * has emptied it.
     */
    public interface DialogListener {
        void onShow();

        void onHide();
    }

    public ImageSource getSource() {
        return source;
    }
}

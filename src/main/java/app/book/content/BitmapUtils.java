/*
 * Bitmap helpers. Two draw solid shapes onto new ARGB_8888 bitmaps, one writes a bitmap to disk in
 * the format named by the file extension, and one decodes an app resource.
 */
package app.book.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import app.logging.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.telralor.mes.app.App;

public class BitmapUtils {

    private static final int backgroundColor = Color.parseColor("#F6F6F6");

    public static Bitmap createRoundedIcon(int color, float strokeWidth, int size) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        RectF backgroundRect = new RectF(0, 0, size, size);
        // A square of side strokeWidth centred in the bitmap; for size 48 and strokeWidth 12 it
        // spans 18 to 30 on both axes.
        RectF strokeRect = new RectF(
                (size - strokeWidth) / 2,
                (size - strokeWidth) / 2,
                (float) size - ((size - strokeWidth) / 2),
                (float) size - ((size - strokeWidth) / 2)
        );

        // A corner radius of half the side turns each rounded rectangle into a circle, so the
        // result is a background disc with a centred dot of diameter strokeWidth.
        float backgroundRadius = (float) size / 2;
        float strokeRadius = strokeWidth / (float) 2;

        Paint paint = new Paint();

        paint.setColor(backgroundColor);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(backgroundRadius));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(backgroundRect, backgroundRadius, backgroundRadius, paint);

        // The paint keeps its fill style, dither and anti-aliasing from the first draw; only
        // colour and corner effect change.
        paint.setColor(color);
        paint.setPathEffect(new CornerPathEffect(strokeRadius));
        canvas.drawRoundRect(strokeRect, strokeRadius, strokeRadius, paint);
        return output;
    }

    public static Bitmap createSquare(int color, int size) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        RectF backgroundRect = new RectF(0, 0, size, size);

        Paint paint = new Paint();

        paint.setColor(color);
        paint.setDither(true);
        paint.setAntiAlias(true);
        // Fills the whole bitmap with one colour.
        canvas.drawRect(backgroundRect, paint);
        return output;
    }

    /**
     * Save the given bitmap to disk
     *
     * @param bitmap bitmap to save
     * @param file   location to save it to (file extension determines file format)
     */
    public static void saveBitmap(final Bitmap bitmap, final File file) throws IllegalArgumentException {
        final String ext;
        // Looks for the last dot in the whole path, so "/a.b/file" yields the extension "b/file"
        // and is rejected as unsupported.
        final int pos = file.toString().lastIndexOf('.');
        if (pos != -1) {
            ext = file.toString().substring(pos + 1);
        } else {
            // Errors about the name are logged, and the method returns without writing anything.
            AppLogger.error("Error saving bitmap to " + file + ", no extension", new Throwable(), "APP_TAG");
            return;
        }

        final Bitmap.CompressFormat format;
        if (ext.equalsIgnoreCase("png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else {
            AppLogger.error("Error saving bitmap to " + file + ", unsupported extension.", new Throwable(), "APP_TAG");
            return;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100; PNG ignores the quality value.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing runs in finally, so the stream is closed whenever it was opened, even if
            // writing fails.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap loadResourceBitmap(int resourceId) {
        // Uses the app's resources rather than a caller-supplied context.
        return BitmapFactory.decodeResource(App.getAppResources(), resourceId);
    }

}

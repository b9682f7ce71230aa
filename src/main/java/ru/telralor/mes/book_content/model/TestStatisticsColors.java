/*
 * Supplies a fixed palette of 15 colors for test statistics, in opaque and semi-transparent forms.
 * A static block builds a string of image paths for JavaScript. generateColoredCircles writes the
 * matching rounded and square PNGs into the "images" folder, sized from radio.png. Both use the
 * same name helpers, so the paths name the files that are written. createProgressDrawableWith
 * builds a two-layer progress bar drawable.
 */
package ru.telralor.mes.book_content.model;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import app.book.content.BitmapUtils;

import app.error.report.ErrorReporter;

import java.io.File;

public class TestStatisticsColors {
    /**
     * Opaque ARGB colors. HALF_COLORS holds the same RGB values with alpha 0x88, in the same
     * order, so an index picks the same hue in both.
     */
    private static final Integer[] FULL_COLORS = {
            0xFF75BAFF,
            0xFFE5604C,
            0xFFFF9962,
            0xFF65CE9C,
            0xFF6772FF,
            0xFF1DDACF,
            0xFFA997EA,
            0xFFFFCA58,
            0xFF82D76E,
            0xFFF697C4,
            0xFF9E70B2,
            0xFFFF7B7B,
            0xFF4DD3DF,
            0xFF5A51D3,
            0xFFBEEC66,
    };

    private static final Integer[] HALF_COLORS = {
            0x8875BAFF,
            0x88E5604C,
            0x88FF9962,
            0x8865CE9C,
            0x886772FF,
            0x881DDACF,
            0x88A997EA,
            0x88FFCA58,
            0x8882D76E,
            0x88F697C4,
            0x889E70B2,
            0x88FF7B7B,
            0x884DD3DF,
            0x885A51D3,
            0x88BEEC66,
    };
    public static final int COLORS_NUMBER = FULL_COLORS.length;
    public static final String COLORS_FILES_PATHS_FOR_JS;


    static {
        // Builds two bracketed lists separated by a comma, with no outer brackets, for example
        // ["images/rounded_75baff.png",...],["images/square_75baff.png",...].
        StringBuilder fileNamesArray = new StringBuilder("[");
        for (Integer color : FULL_COLORS) {
            // The length is greater than 1 only after the first entry, so a comma goes before
            // every entry but the first.
            if (fileNamesArray.length() > 1) {
                fileNamesArray.append(",");
            }
            fileNamesArray.append("\"")
                    .append("images/")
                    .append(getRoundedFilename(color))
                    .append("\"");
        }
        fileNamesArray.append("],[");
        int i = 0;
        for (Integer color : FULL_COLORS) {
            if (i > 0) {
                fileNamesArray.append(",");
            }
            fileNamesArray.append("\"")
                    .append("images/")
                    .append(getSquareFilename(color))
                    .append("\"");
            i++;
        }
        COLORS_FILES_PATHS_FOR_JS = fileNamesArray.append("]").toString();
    }

    /**
     * Layer 0 is the half-alpha background and layer 1 the full color, clipped from the left. The
     * android.R.id.background and android.R.id.progress ids let a ProgressBar find the layers and
     * set the clip level.
     */
    public static LayerDrawable createProgressDrawableWith(int color) {
        int transparentColor = TestStatisticsColors.calculateHalfAlphaFor(color);
        ColorDrawable backgroundDrawable = new ColorDrawable(transparentColor);

        ClipDrawable progressDrawable = new ClipDrawable(
                new ColorDrawable(color),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerList = new LayerDrawable(new Drawable[]{
                backgroundDrawable, progressDrawable
        });
        layerList.setId(0, android.R.id.background);
        layerList.setId(1, android.R.id.progress);

        return layerList;
    }

    public static void generateColoredCircles(File rootDir) {
        BitmapFactory.Options bo = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and allocates no
        // pixels.
        bo.inJustDecodeBounds = true;
        File outGoingDirectory = new File(rootDir, "images");
        final String targetDirPath = outGoingDirectory.getAbsolutePath();
        String radioFilePath = targetDirPath + "/radio.png";
        if (!new File(radioFilePath).exists()) {
            ErrorReporter.logError("Почему radio.png нет?", "APP_TAG");
            return;
        }
        BitmapFactory.decodeFile(radioFilePath, bo);
        // radio != circle, поэтому возьмём минимум)
        int maxDiameter = Math.min(bo.outHeight, bo.outWidth);
        // For a 40x36 radio.png the diameter is 36 and r is 18, so createRoundedIcon receives 6.0
        // and 18. If the image is missing or r is 0, the method logs and writes nothing.
        int r = maxDiameter / 2;
        if (r == 0) {
            ErrorReporter.logError("Почему диаметр 0?", "APP_TAG");
            return;
        }
        for (Integer color : FULL_COLORS) {
            File fileToSave = new File(targetDirPath + "/" + getRoundedFilename(color));
            BitmapUtils.saveBitmap(BitmapUtils.createRoundedIcon(color, r / 3f, r), fileToSave);
        }
        for (Integer color : FULL_COLORS) {
            File fileToSave = new File(targetDirPath + "/" + getSquareFilename(color));
            BitmapUtils.saveBitmap(BitmapUtils.createSquare(color, r), fileToSave);
        }
    }

    /**
     * Positions wrap every 15, so position 17 picks index 2, which is 0xFFFF9962 or 0x88FF9962. A
     * negative position gives a negative index and throws ArrayIndexOutOfBoundsException.
     */
    public static int getColorForPosition(int position, boolean fullColor) {
        int index = (position) % COLORS_NUMBER;
        Integer[] pallete = fullColor ? FULL_COLORS : HALF_COLORS;
        return pallete[index];
    }


    public static int calculateHalfAlphaFor(int color) {
        // сдвиг альфа-канала на 0x78 (по модулю 256)
        return color - 0x88000000;
    }

    private static String getRoundedFilename(int color) {
        // toHexString gives 8 digits for these opaque colors, so substring(2) drops the alpha:
        // 0xFF75BAFF becomes "rounded_75baff.png".
        return "rounded_" + Integer.toHexString(color).substring(2) + ".png";
    }

    private static String getSquareFilename(int color) {
        return "square_" + Integer.toHexString(color).substring(2) + ".png";
    }
}

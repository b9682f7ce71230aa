/*
 * Works out how far to shrink a bitmap for display. calculateInSampleSize gives an integer
 * subsampling factor, calculateScale gives a float scale, and calculateMaxSampleSize gives the
 * least factor that fits the GL limit. Integer factors pass through adjustSampleSize, which raises
 * them until the image fits maxSize. maxSize is read once at class load and shared by all calls.
 */
package app.util;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class BitmapSampler {

    // Largest bitmap size the GL renderer accepts, at least 2048
    private static ImageSize maxSize;

    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int screenSize = Math.max(maxTextureSize[0], 2048);
        maxSize = new ImageSize(screenSize, screenSize);
    }

    public static int calculateInSampleSize(ImageSize srcSize,
                                            ImageSize targetSize, ViewScaleType scaleType,
                                            boolean powerOfTwo) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int inSampleSize = 1;
        // In power-of-two mode the factor doubles while the halved source, divided by it, still
        // exceeds the target. FIT_INSIDE keeps doubling while either side does, CROP only while
        // both do. For 4000 x 3000 into 1000 x 1000 both stop at 2. Other scale types keep 1.
        switch (scaleType) {
            case FIT_INSIDE:
                if (powerOfTwo) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    while ((halfWidth / inSampleSize) > targetWidth || (halfHeight / inSampleSize) > targetHeight) {
                        inSampleSize *= 2;
                    }
                } else {
                    // Integer division, so target sides must be non-zero. The example above gives
                    // max(4, 3) = 4 here and min(4, 3) = 3 for CROP.
                    inSampleSize = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            case CROP:
                if (powerOfTwo) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    while ((halfWidth / inSampleSize) > targetWidth && (halfHeight / inSampleSize) > targetHeight) {
                        inSampleSize *= 2;
                    }
                } else {
                    inSampleSize = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
        }

        // A target larger than the source makes the plain ratio 0, hence the clamp to 1.
        return adjustSampleSize(srcWidth, srcHeight, inSampleSize >= 1 ? inSampleSize : 1, powerOfTwo);
    }

    public static float calculateScale(ImageSize srcSize, ImageSize targetSize,
                                       ViewScaleType scaleType, boolean powerOfTwo) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        float widthRatio = (float) srcWidth / (float) targetWidth;
        float heightRatio = (float) srcHeight / (float) targetHeight;

        // FIT_INSIDE pins the side with the larger ratio to the target, CROP the smaller. For 4000
        // x 3000 into 1000 x 1000 this gives 1000 x 750 (returns 0.25) or 1333 x 1000 (returns
        // 1333 / 4000).
        boolean widthLarger = scaleType == ViewScaleType.FIT_INSIDE && widthRatio >= heightRatio
                || scaleType == ViewScaleType.CROP && widthRatio < heightRatio;

        int resultWidth, resultHeight;
        if (widthLarger) {
            resultWidth = targetWidth;
            resultHeight = (int) ((float) srcHeight / widthRatio);
        } else {
            resultHeight = targetHeight;
            resultWidth = (int) ((float) srcWidth / heightRatio);
        }

        // Without powerOfTwo a scale is returned only when both sides shrink, so small sources get
        // 1. With it any change in both sides counts, so the result can exceed 1.
        if ((!powerOfTwo && resultWidth < srcWidth && resultHeight < srcHeight) ||
                (powerOfTwo && resultWidth != srcWidth && resultHeight != srcHeight)) {
            return (float) resultWidth / (float) srcWidth;
        } else {
            return 1;
        }
    }

    public static int calculateMaxSampleSize(ImageSize srcSize) {
        int roundedWidth = srcSize.getWidth();
        int roundedHeight = srcSize.getHeight();

        return Math.max((int) Math.ceil((float) roundedWidth / (float) maxSize.getWidth()),
               (int) Math.ceil((float) roundedHeight / (float) maxSize.getHeight()));
    }

    private static int adjustSampleSize(int width, int height, int sampleSize, boolean powerOfTwo) {
        int maxWidth = maxSize.getWidth();
        int maxHeight = maxSize.getHeight();

        // 5000 x 5000 from 1 against a 2048 limit ends at 4 when doubling (2500, then 1250) and at
        // 3 when stepping by one.
        while (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
            if (powerOfTwo) {
                sampleSize *= 2;
            } else {
                sampleSize++;
            }
        }

        return sampleSize;
    }

    public static ImageSize resolveTargetSize(ImageAware source, ImageSize defaultSize) {
        int width = source.getWidth();
        // Each side falls back to the default separately when the view reports 0 or less.
        int targetWidth = width > 0 ? width : defaultSize.getWidth();
        int height = source.getHeight();
        int targetHeight = height > 0 ? height : defaultSize.getHeight();
        return new ImageSize(targetWidth, targetHeight);
    }
}

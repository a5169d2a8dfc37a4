package edu.elnotor.utdservices.transit.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import edu.elnotor.utdservices.R;

/**
 * Static helpers that load and resize the bus location icon.
 */
public class TransitImage {

    // [ Constants ]
    private static final int BUS_BITMAP_WIDTH           = 30;   // [ 30 ]
    /**
     * Default icon size in pixels, 30 wide by 55 tall.
     */
    private static final int BUS_BITMAP_HEIGHT          = 55;   // [ 55 ]

    /**
     * Method           getScaledBusImage
     * Description      Will grab the bus image, scale it, and return it
     *                  so it can be used as a custom icon.
     *
     * @param context       as Context
     * @return Bitmap       Returns the Bus Bitmap
     */
    public static Bitmap getScaledBusImage( Context context ){
        // Variables
        Bitmap src = null;

        // Get the bitmap
        src = getBusImage( context );

        // Scale the bitmap
        src = scaleImage( src, BUS_BITMAP_WIDTH, BUS_BITMAP_HEIGHT );

        // Return the bitmap
        return src;
    }

    /**
     * Method           getScaledBusImage
     * Description      Will grab the bus image, scale it, and return it
     *                  so it can be used as a custom icon.
     *
     * @param context       as Context
     * @param width         as Int
     * @param height        as int
     * @return Bitmap       Returns the Bus Bitmap
     */
    public static Bitmap getScaledBusImage( Context context, int width, int height ){
        // Variables
        Bitmap src = null;

        // Get the bitmap
        src = getBusImage( context );

        // Scale the bitmap
        src = scaleImage( src, width, height );

        // Return the bitmap
        return src;
    }

    /**
     * Method           getBusImage
     * Description      Will grab the bus image as a bitmap
     *
     * @param context       as Context
     * @return Bitmap
     */
    public static Bitmap getBusImage( Context context ){
        return BitmapFactory.decodeResource( context.getResources(), R.drawable.buslocation );
    }

    /**
     * Method       scaleImage
     * Description  Will scale the bitmap (Image) based on
     *              the provided dimensions.
     *
     * @param bitmap    as Bitmap (ie. image)
     * @param width     as Int
     * @param height    as int
     *
     * @return the scaled Bitmap
     */
    public static Bitmap scaleImage(Bitmap bitmap, int width, int height ){
        // With filter false the resize is unfiltered, which keeps it fast but can look jagged.
        // Width and height must be greater than 0, or createScaledBitmap throws.
        return Bitmap.createScaledBitmap(
                bitmap,
                width,
                height,
                false
        );
    }
}

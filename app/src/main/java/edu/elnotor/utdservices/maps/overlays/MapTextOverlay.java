package edu.elnotor.utdservices.maps.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.elnotor.utdservices.R;

/**
 * Code used to create the building numbers/building acronyms.
 * The methods contained in this file takes the contents of the
 * res/layout/map_text_overlay.xml file and turns it into a bitmap
 *
 *
 */

public class MapTextOverlay {

    /**
     * Creates the bitmap based on the text passed in which will be either the
     * building number or acronym
     *
     * @param c : context that called the buildBitmap() method
     * @param buildNum : text to appear on bitmap
     *
     * @return : the bitmap image of the string
     */

    public static Bitmap buildBitmap(Context c, String buildNum) {
        // Returns null instead of a bitmap when no layout inflater is available, so callers must
        // check for null.
        View v = inflateLayout(c, R.layout.map_text_overlay);

        if (v != null) {
            // Measure and layout must run before drawImage, because the bitmap is sized from the
            // measured width and height.
            setupBuildingNumberView(v);
            addTextToLayout(v, buildNum);
            return drawImage(v);
        }
        return null;
    }

    /**
     * inflates layout (prepares it for creating)
     *
     * @param c        : the context buildBitmap() method was called from
     * @param layoutId : The id R.layout.map_text_overlay
     * @return : a layout that is ready to be created
     */
    private static View inflateLayout(Context c, int layoutId) {
        Object inflater = getInflater(c);
        // The layout is inflated with a null parent, so its size comes only from the measure pass
        // in setupBuildingNumberView.
        return (inflater != null ? ((LayoutInflater) inflater).inflate(layoutId, null) : null);

    }

    /**
     * Called from inflateLayout().
     * Looks up the layout inflater service of the context
     *
     * @param c : context passed in from buildBitmap() through inflateLayout()
     * @return : "LayoutInflater" objct
     */
    private static Object getInflater(Context c) {
        return c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * adds text to layout
     *
     * @param v   : the built layout view
     * @param str : the text to display on the building marker
     */
    private static void addTextToLayout(View v, String str) {
        // If the layout has no building_acronym TextView, the bitmap is drawn without text and no
        // error is raised.
        TextView txt = v.findViewById(R.id.building_acronym);
        if (txt != null)
            txt.setText(str);
    }

    /**
     * Measures and lays out the view and builds its drawing cache
     *
     * @param v : the view that has been inflated by inflateLayout()
     */
    private static void setupBuildingNumberView(View v) {
        // ESTABLISH THE EDGES OF THE VIEW
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With UNSPECIFIED the view takes its natural size. Laying it out at (0,0) with that size
        // sets the bounds that are drawn into the bitmap.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        // INIT A CACHE SO WE CAN START TO CREATE THE VIEW
        v.buildDrawingCache();
    }

    /**
     * This function actually does the creating of the drawable bitmap image
     *
     * @param v : the view that has been inflated by inflateLayout()
     * @return : the image that is a bitmap
     */
    private static Bitmap drawImage(View v) {
        Bitmap b = createBitmapObject(v);
        Canvas c = createCanvas(b);
        // The background is drawn first, so the view's own draw paints the text over it.
        createDrawable(c, v);

        // AND FINALLY, LET'S SEND THE TEXT TO THE CAVNAS TO GET IT DRAWN
        v.draw(c);
        return b;
    }

    /**
     * Used by drawImage().
     * Builds the object to hold the bitmap
     *
     * @param v : the view that has been inflated by inflateLayout()
     * @return : Bitmap object
     */
    private static Bitmap createBitmapObject(View v) {
        // A measured width or height of zero makes createBitmap throw an IllegalArgumentException.
        return Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Used by drawImage()
     * Assigns holder for bitmap its WHITE background.
     *
     * @param bitmap : the object that holds the bitmap.
     * @return "Canvas" object
     */
    private static Canvas createCanvas(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC);
        return canvas;
    }

    /**
     * Used by drawImage()
     * Draws the background of the view onto the canvas that holds
     * the bitmap image.
     *
     * @param c : canvas the bitmap image will be drawn to
     * @param v : the view that has been inflated by inflateLayout()
     * @return : the background of the view, or null if it has none
     */
    private static Drawable createDrawable(Canvas c, View v) {
        Drawable backgroundDrawable = v.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(c);
        }
        return backgroundDrawable;
    }
}

/*
 * Static helpers for views: hiding the soft keyboard directly or on each touch of a list, scaling
 * a bitmap to a set size, and logging a view-item event to Firebase Analytics.
 */
package edu.elnotor.utdservices.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class UtilMethods {

    public static boolean debug = false;

    /**
     * A null view is ignored. Otherwise the keyboard is hidden for the window the view belongs to.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager keyboard = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    public static void hideSoftKeyboardOnListClick(ListView listView, Context context) {
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles its
        // clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Same as the ListView version, for a RecyclerView.
     */
    public static void hideSoftKeyboardOnListClick(RecyclerView listView, Context context) {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }


    /**
     * Scales width and height separately, so the aspect ratio is not kept. Fitting 100x50 into
     * 50x50 uses scaleX 0.5 and scaleY 1.0. FILTER_BITMAP_FLAG smooths the scaled pixels.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        Bitmap resizedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleX = newWidth / (float) bm.getWidth();
        float scaleY = newHeight / (float) bm.getHeight();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, 0, 0);

        Canvas canvas = new Canvas(resizedBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bm, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return resizedBitmap;
    }

    /**
     * Logs a VIEW_ITEM event whose item name is eventName and whose custom "value" parameter is
     * eventValue.
     */
    public static void reportEvent(Context context, String eventName, String eventValue) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
        bundle.putString("value", eventValue);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }
}

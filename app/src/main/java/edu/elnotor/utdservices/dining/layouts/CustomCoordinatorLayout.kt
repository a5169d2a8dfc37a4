package edu.elnotor.utdservices.dining.layouts

import android.content.Context
import android.util.AttributeSet

import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The Open Now tab's coordinator layout (map above the list), shown or hidden as a whole.
 */
class CustomCoordinatorLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr)

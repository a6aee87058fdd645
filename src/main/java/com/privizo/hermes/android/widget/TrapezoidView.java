/*
 * Fills a trapezoid behind a LinearLayout's content, sized from its first child plus padding and
 * drawn in default_color. onMeasure records that child's width and height, and onDraw builds the
 * path from those stored values.
 */
package com.privizo.hermes.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.privizo.hermes.android.R;

public class TrapezoidView extends LinearLayout {
    public static final String TAG = TrapezoidView.class.getSimpleName();

    private Paint paint = new Paint();
    private Path path   = new Path();
    /**
     * Set in onMeasure from getWidth and getHeight, which report the child's last laid-out size,
     * so both are 0 until the child has been laid out once.
     */
    private int childHeight;
    private int childWidth;

    public TrapezoidView( Context context ) {
        super( context );
        init( context );
    }

    public TrapezoidView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init( context );
    }

    private void init( Context context )
    {
        paint.setStyle( Paint.Style.FILL );
        paint.setColor( getResources().getColor(R.color.default_color) );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) 
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        
        // Needs at least one child: with none, getChildAt(0) returns null and reading its width
        // throws NullPointerException.
        View child = this.getChildAt(0);
        childWidth  = child.getWidth();
        childHeight = child.getHeight();
    }

    @Override
    protected void onDraw( Canvas canvas ) 
    {
        // Example: a 100 by 40 child with padding 10 on every side gives h = 60 and w = 120, so
        // the top edge runs from x 0 to 120 and the bottom edge from 0 to 180.
        int h = childHeight + getPaddingTop() + getPaddingBottom();
        int w = childWidth + getPaddingLeft() + getPaddingRight();

        // Trapezoid around the first child, with the right edge slanting out by its height
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, h);
        path.lineTo(w+h, h);
        path.lineTo(w, 0);
        path.lineTo(0, 0);

        canvas.drawPath(path, paint);

        this.requestLayout();
        this.invalidate();
    }
}

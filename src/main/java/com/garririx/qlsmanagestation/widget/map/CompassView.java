/*
 * Draws a compass icon turned against the latest angle it is given. The view starts hidden, and
 * the first call to setRotationAngle shows it. That method stores the angle and posts a redraw.
 * Each onDraw rebuilds the rotation matrix from the stored angle alone.
 */
package com.garririx.qlsmanagestation.widget.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.garririx.qlsmanagestation.R;

/**
 * 指北针View
 */
public class CompassView extends View {

    Paint mPaint;
    /**
     * Degrees handed to Matrix.postRotate; 0 draws the icon upright.
     */
    float mAngle = 0;
    Matrix mMatrix;
    Bitmap mBitmap;
    public CompassView(Context context) {
        this(context, null);
    } // end of CompassView constructor

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置该控件不可见
        setVisibility(View.GONE);
        mPaint = new Paint();
        mMatrix = new Matrix();
        mBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_compss);
    } // end of CompassView constructor


    public CompassView(Context context, AttributeSet attrs, MapView mapView) {
        this(context, attrs);

        //设置该控件默认不可见
        setVisibility(View.GONE);
    } // end of CompassView constructor

    /**
     * Narrows the double to float and makes the view visible. postInvalidate lets this be called
     * from a thread other than the UI thread.
     */
    public void setRotationAngle(double angle) {
        mAngle = (float) angle;

        setVisibility(View.VISIBLE);
        postInvalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Resetting first keeps rotations from piling up across draws, so each frame reflects only
        // the current angle.
        mMatrix.reset();
        // The bitmap turns about its own centre, found by integer division: a 61×61 icon pivots at
        // (30,30). The angle is negated, so an angle of 90 turns it 90° counter-clockwise.
        mMatrix.postRotate(-mAngle, mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        super.onDraw(canvas);
    }
}

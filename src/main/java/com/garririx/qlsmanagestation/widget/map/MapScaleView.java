/*
 * Draws a map scale bar: a rounded distance label centred above a nine-patch bar whose pixel
 * length covers that distance on screen. refreshScaleView reads the MapView's scale and converts
 * it to metres per screen centimetre. It picks the matching step, sizes the bar from the device's
 * pixels per inch, and stores the label and width. onDraw paints only from those stored fields.
 * onMeasure takes its width from the parent's spec and its height from text size, spacing and bar
 * height.
 */
package com.garririx.qlsmanagestation.widget.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.garririx.qlsmanagestation.R;

import java.util.Objects;

public class MapScaleView extends View {
    private Paint mPaint;
    /**
     * Bar length in pixels; 104 until the first refresh overwrites it.
     */
    private int scaleWidth;
    private int scaleHeight;
    private String text;
    private int textColor;
    private int textSize;
    private int scaleSpaceText;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    {
        // Instance initializers run after super() and before the constructor body, so resources
        // are available and every constructor chain gets the same defaults.
        initVariables();
    }

    private void initVariables() {
        scaleWidth = 104;
        scaleHeight = 8;
        textColor = getResources().getColor(R.color.camera_bottom_press_bg);
        text = "0";
        textSize = 18;
        scaleSpaceText = 8;
        mPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int resultWidth = getWidthSize(widthMeasureSpec);
        int resultHeight = getHeightSize(heightMeasureSpec);
        // Replaces whatever super.onMeasure set with the sizes worked out below.
        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = scaleWidth;
        // Top of the drawing. The text baseline sits at textSize (18), so the label fills roughly
        // the first 18 px.
        int height = 0;
        mPaint.setColor(textColor);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth = mPaint.measureText(text);
        // Centres the label over the bar: with width 104 and a label 40 px wide, x = 32.
        canvas.drawText(
                text,
                (width - textWidth) / 2,
                height + textSize,
                mPaint);
        // With the default sizes the bar fills y 26 to 34: text 18, plus spacing 8, plus bar
        // height 8.
        drawNinepath(
                canvas,
                R.drawable.icon_scale,
                new Rect(
                        0,
                        height + textSize + scaleSpaceText,
                        width,
                        height + textSize + scaleSpaceText + scaleHeight));
    }

    public void refreshScaleView(MapView mapView, Context mContext) {
        Objects.requireNonNull(mapView, "you can call setMapView(MapView mapView) at first");

        double distance = mapView.getMapScale();
        // A scale of 1:5000 becomes 50, the metres covered by one centimetre of screen.
        distance = distance / 100;
        // The context must be an Activity, because getPPIOfDevice casts it.
        final double mDdpi = getPPIOfDevice(mContext);
        // The width is step ÷ metres-per-cm, giving centimetres, times ppi/2.54, giving pixels.
        // For example, distance 35 picks the 50 m step; at 400 ppi, 50·400/2.54/35 ≈ 224.97, which
        // truncates to 224 px. If the distance is zero, negative or NaN, no branch matches and the
        // old label and width remain.
        if (distance > 0 && distance <= 20) {
            setText("20米");
            setScaleWidth((int) (20 * mDdpi / 2.54 / distance));
        } else if (distance > 20 && distance <= 50) {
            setText("50米");
            setScaleWidth((int) (50 * mDdpi / 2.54 / distance));
        } else if (distance > 50 && distance <= 100) {
            setText("100米");
            setScaleWidth((int) (100 * mDdpi / 2.54 / distance));
        } else if (distance > 100 && distance <= 200) {
            setText("200米");
            setScaleWidth((int) (200 * mDdpi / 2.54 / distance));
        } else if (distance > 200 && distance <= 500) {
            setText("500米");
            setScaleWidth((int) (500 * mDdpi / 2.54 / distance));
        } else if (distance > 500 && distance <= 1000) {
            setText("1公里");
            setScaleWidth((int) (1000 * mDdpi / 2.54 / distance));
        } else if (distance > 1000 && distance <= 2000) {
            setText("2公里");
            setScaleWidth((int) (2000 * mDdpi / 2.54 / distance));
        } else if (distance > 2000 && distance <= 5000) {
            setText("5公里");
            setScaleWidth((int) (5000 * mDdpi / 2.54 / distance));
        } else if (distance > 5000 && distance <= 10000) {
            setText("10公里");
            setScaleWidth((int) (10000 * mDdpi / 2.54 / distance));
        } else if (distance > 10000 && distance <= 20000) {
            setText("20公里");
            setScaleWidth((int) (20000 * mDdpi / 2.54 / distance));
        } else if (distance > 20000 && distance <= 25000) {
            setText("25公里");
            setScaleWidth((int) (25000 * mDdpi / 2.54 / distance));
        } else if (distance > 25000 && distance <= 50000) {
            setText("50公里");
            setScaleWidth((int) (50000 * mDdpi / 2.54 / distance));
        } else if (distance > 50000 && distance <= 100000) {
            setText("100公里");
            setScaleWidth((int) (100000 * mDdpi / 2.54 / distance));
        } else if (distance > 100000 && distance <= 200000) {
            setText("200公里");
            setScaleWidth((int) (200000 * mDdpi / 2.54 / distance));
        } else if (distance > 200000 && distance <= 250000) {
            setText("250公里");
            setScaleWidth((int) (250000 * mDdpi / 2.54 / distance));
        } else if (distance > 250000 && distance <= 500000) {
            setText("500公里");
            setScaleWidth((int) (500000 * mDdpi / 2.54 / distance));
        } else if (distance > 500000) {
            setText("1000公里");
            setScaleWidth((int) (1000000 * mDdpi / 2.54 / distance));
        }

        // This redraws with the new values but does not trigger a remeasure.
        invalidate();
    }

    /**
     * 获取屏幕的PPI,每英寸长度上的像素数
     *
     * @param context
     * @return PPI 返回每英寸长度上的像素值
     */
    private double getPPIOfDevice(Context context) {
        // Divides the diagonal in pixels by the diagonal in inches. For a 1080×2340 screen at 400
        // dpi on both axes: 2.7 and 5.85 inches give a 6.443-inch diagonal, and 2577.2 px ÷ 6.443
        // = 400.
        Point point = new Point();
        Activity activity = (Activity) context;
        WindowManager wm = activity.getWindowManager();
        // getRealSize includes system bars, matching the physical panel that xdpi and ydpi
        // describe.
        wm.getDefaultDisplay().getRealSize(point);
        DisplayMetrics m = getResources().getDisplayMetrics();
        double x = Math.pow(point.x / m.xdpi, 2);
        double y = Math.pow(point.y / m.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        double screenScale = Math.sqrt(Math.pow(point.x, 2) + Math.pow(point.y, 2));
        return screenScale / screenInches;
    }


    private void drawNinepath(Canvas canvas, int ninepathId, Rect rect) {
        // Decodes the resource on every draw. The nine-patch chunk tells NinePatch which areas to
        // stretch to fill the rect.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), ninepathId);
        byte[] chunk = mBitmap.getNinePatchChunk();
        NinePatch ninePatch = new NinePatch(mBitmap, chunk, null);
        ninePatch.draw(canvas, rect);
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the spec's size in every mode, so wrap_content yields the full width the parent
     * offers.
     */
    private int getWidthSize(int i) {
        int result = 0;
        int size = MeasureSpec.getSize(i);
        result = size;
        return result;
    }

    /**
     * AT_MOST gives 18 + 8 + 8 = 34 with defaults; UNSPECIFIED gives at least 34.
     */
    private int getHeightSize(int i) {
        int result = 0;
        int mode = MeasureSpec.getMode(i);
        int size = MeasureSpec.getSize(i);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                result = scaleHeight + textSize + scaleSpaceText;
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(textSize + scaleSpaceText + scaleHeight, size);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Like setText, this only stores the value; refreshScaleView issues the redraw.
     */
    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }
}

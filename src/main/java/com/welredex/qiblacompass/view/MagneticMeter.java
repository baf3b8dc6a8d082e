/*
 * Shows a magnetic field reading in µT as a 270 degree gauge: a faint full-length track, a
 * coloured arc whose sweep is proportional to the value over 300, and the whole number with its
 * unit centred inside. setValue picks the arc length and the colour for the arc and number, green,
 * yellow or red by thirds of the range, then redraws. onMeasure squares the view, and
 * onSizeChanged sets the stroke width and arc bounds that onDraw needs, so no draw can happen
 * before the first size change.
 */
package com.welredex.qiblacompass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welredex.qiblacompass.R;

public class MagneticMeter extends FrameLayout {

    private Paint trackPaint;
    private Paint arcPaint;

    private RectF arcBounds;

    private int greenColor;
    private int yellowColor;
    private int redColor;

    /**
     * Degrees of arc for the current value, 0 to 270 for 0 to 300 µT; values outside that range
     * are not clamped.
     */
    private int sweepAngle;

    private TextView valueText;
    private float strokeWidth;
    private Paint dimPaint;

    public MagneticMeter(Context context) {
        this(context, null);
    }

    public MagneticMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed because FrameLayout skips onDraw by default.
        setWillNotDraw(false);

        greenColor = ContextCompat.getColor(context, R.color.nephritis);
        yellowColor = ContextCompat.getColor(context, R.color.sun_flower);
        redColor = ContextCompat.getColor(context, R.color.alizarin);

        int trackColor = ContextCompat.getColor(context, R.color.black_10);
        int dimColor = ContextCompat.getColor(context, R.color.black_45);


        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(trackColor);

        dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        dimPaint.setStyle(Paint.Style.STROKE);
        dimPaint.setStrokeJoin(Paint.Join.ROUND);
        dimPaint.setStrokeCap(Paint.Cap.ROUND);
        dimPaint.setColor(dimColor);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);


        // Added without layout params, so FrameLayout's defaults apply, and the CENTER gravity
        // centres the number and unit in the gauge.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        valueText.setTypeface(FontLoader.load(context, "Roboto-Medium"));
        // The number starts in the dim colour until the first setValue recolours it.
        valueText.setTextColor(dimColor);
        // Text sizes here are in sp, the unit TextView uses when none is given.
        valueText.setTextSize(18);

        TextView microText = new TextView(context);
        microText.setGravity(Gravity.CENTER);
        microText.setTypeface(FontLoader.load(context, "Roboto-Medium"));
        microText.setText("\u00B5T");
        microText.setTextColor(Color.DKGRAY);
        microText.setTextSize(14);

        linearLayout.addView(valueText);
        linearLayout.addView(microText);

        addView(linearLayout);
    }

    public void setValue(double value) {
        // For example, 150 µT gives 0.5 and a 135 degree sweep, in yellow; green ends near 102 µT
        // and yellow near 201 µT.
        double relativeValue = value / 300;
        sweepAngle = (int) (270 * relativeValue);
        if (relativeValue < 0.34) {
            arcPaint.setColor(greenColor);
            valueText.setTextColor(greenColor);
        } else if (relativeValue < 0.67) {
            arcPaint.setColor(yellowColor);
            valueText.setTextColor(yellowColor);
        } else {
            arcPaint.setColor(redColor);
            valueText.setTextColor(redColor);
        }
        // The cast truncates toward zero, so 49.9 shows as 49.
        valueText.setText(String.valueOf((int) value));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both arcs start at 135 degrees, clockwise from 3 o'clock, at the lower left; the 270
        // degree track ends at the lower right, leaving a gap at the bottom.
        canvas.drawArc(arcBounds, 135, 270, false, trackPaint);
        canvas.drawArc(arcBounds, 135, sweepAngle, false, arcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int min = width < height ? width : height;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        // The stroke is an eighth of the width: w = 240 gives 30.
        strokeWidth = w / 8f;

        trackPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeWidth(strokeWidth);

        // One stroke width is reserved so half a stroke fits outside the arc on each side: with
        // 240 by 240 and no padding, the bounds are (15,15) to (225,225), and the stroke's outer
        // edge reaches 0 and 240.
        float totalWidth = getPaddingLeft() + getPaddingRight() + strokeWidth;
        float totalHeight = getPaddingTop() + getPaddingBottom() + strokeWidth;
        float min = Math.min(w - totalWidth, h - totalHeight);

        arcBounds = new RectF(0, 0, min, min);
        arcBounds.offsetTo(totalWidth / 2, totalHeight / 2);
    }

}

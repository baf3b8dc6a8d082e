/*
 * Draws a square, round colour swatch that adds an outer ring of the same colour when selected.
 * The colour comes from the first styled attribute or from setColor. onMeasure squares the view to
 * its smaller side, onSizeChanged derives the stroke width and both ovals from the final size and
 * padding, and onDraw paints them. The ovals exist only after onSizeChanged has run, so a draw
 * before the first size change has nothing to draw into.
 */
package com.welredex.qiblacompass.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welredex.qiblacompass.R;

public class CustomColorButton extends FrameLayout {

    private Paint paint;
    private RectF fillRect;
    private RectF strokeRect;
    private float strokeWidth;
    private int color;
    private boolean selected;

    private Resources resources;
    private int centerX;
    private int centerY;

    public CustomColorButton(Context context) {
        this(context, null);
    }

    public CustomColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw unless this flag is cleared, so without it the swatch would
        // never paint.
        setWillNotDraw(false);
        resources = getResources();

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomColorButton);

        for (int i = 0; i < styledAttributes.getIndexCount(); i++) {
            int attr = styledAttributes.getIndex(i);
            switch (attr) {
                case 0:
                    // Only the first attribute of R.styleable.CustomColorButton is read, as the
                    // swatch colour; when it is absent the colour stays 0.
                    color = styledAttributes.getColor(0, 0);
                    break;
            }
        }
        styledAttributes.recycle();

        // One Paint serves both the fill and the ring, which is why onDraw sets style and colour
        // again before each pass.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    public CustomColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // setColor also copies the colour's alpha; forcing 255 afterwards makes the swatch fully
        // opaque whatever alpha the colour had.
        paint.setAlpha(255);
        canvas.drawOval(fillRect, paint);

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(255);

        // The ring is drawn only in the selected state; otherwise just the inner fill shows.
        if (selected) {
            canvas.drawOval(strokeRect, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides are forced EXACTLY to the smaller size, for example 300 by 200 becomes 200 by
        // 200, so the ovals come out as circles.
        int min = width < height ? width : height;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        centerY = h / 2;
        centerX = w / 2;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // The stroke is 12% of half the width, so w = 200 gives 12.
        strokeWidth = (float) ((w / 2) * 0.12);

        paint.setStrokeWidth(strokeWidth);

        int paintingWidth = w - (paddingRight + paddingLeft);
        int paintingHeight = h - (paddingBottom + paddingTop);

        // The ring rect is pulled in by half a stroke so its outer edge meets the padding: with w
        // = 200, no padding and stroke 12, it spans (6,6) to (194,194).
        strokeRect = new RectF(0, 0, paintingWidth - strokeWidth, paintingHeight - strokeWidth);
        strokeRect.offsetTo(paddingLeft + (strokeWidth / 2), paddingTop + (strokeWidth / 2));

        fillRect = new RectF(0, 0, paintingWidth - strokeWidth, paintingHeight - strokeWidth);
        fillRect.offsetTo(paddingLeft + (strokeWidth / 2), paddingTop + (strokeWidth / 2));
        // The fill is pulled in a further full stroke, to (18,18) to (182,182), leaving a 6 px gap
        // inside the ring's inner edge at 12.
        fillRect.inset(strokeWidth, strokeWidth);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Redraw so the ring appears or disappears at once.
        invalidate();
    }
}

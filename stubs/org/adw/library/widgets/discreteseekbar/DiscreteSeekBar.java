// Stand-in for the discrete seek bar widget in this build: a platform SeekBar that reports its
// changes to an OnProgressChangeListener and takes its colours as tints. It reads android:max /
// android:progress like any SeekBar.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    /**
     * Told of progress changes and of the start and stop of tracking.
     */
    public interface OnProgressChangeListener {

        /**
         * The progress changed to value, from the user's touch when fromUser is true, else from code.
         */
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        /**
         * The user started tracking the thumb.
         */
        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        /**
         * The user stopped tracking the thumb.
         */
        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A later setOnSeekBarChangeListener call on this SeekBar replaces the forwarder and
        // silences the OnProgressChangeListener. The library's bar extends View and has no such
        // method.
        super.setOnSeekBarChangeListener(new ChangeForwarder());
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the thumb colour. The platform bar draws no value indicator, so indicatorColor has
     * nothing to tint.
     */
    public void setThumbColor(int thumbColor, int indicatorColor) {
        // Below Lollipop the thumb keeps its default colour, while the library's bar recolours on
        // every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setThumbTintList(ColorStateList.valueOf(thumbColor));
        }
    }

    /**
     * Sets the colour of the filled part of the track.
     */
    public void setScrubberColor(int color) {
        // Below Lollipop the track is not recoloured, unlike the library's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setProgressTintList(ColorStateList.valueOf(color));
        }
    }

    private class ChangeForwarder implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (listener != null) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        }
    }
}

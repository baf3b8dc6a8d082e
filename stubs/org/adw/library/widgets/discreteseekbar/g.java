// Stand-in for the discrete seek bar's change listener in this build: told of progress changes
// and of the start and stop of tracking.
package org.adw.library.widgets.discreteseekbar;

public interface g {

    /**
     * The progress changed to value, from the user's touch when fromUser is true, else from code.
     */
    void a(DiscreteSeekBar seekBar, int value, boolean fromUser);

    /**
     * The user started tracking the thumb.
     */
    void a(DiscreteSeekBar seekBar);

    /**
     * The user stopped tracking the thumb.
     */
    void b(DiscreteSeekBar seekBar);
}

/*
 * Method-less interface; LevelView only stores an instance of it.
 */
package com.welredex.qiblacompass.view;

public interface LevelChangedListener {
}

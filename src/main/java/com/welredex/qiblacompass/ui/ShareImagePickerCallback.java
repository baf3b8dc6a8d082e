/*
 * Marker type with no methods, passed to the image picker by SharePickerBuilder.
 */
package com.welredex.qiblacompass.ui;

public interface ShareImagePickerCallback {
}

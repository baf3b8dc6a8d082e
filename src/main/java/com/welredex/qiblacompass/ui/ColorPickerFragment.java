/*
 * Shows a dialog of sixteen color swatch buttons, tracks which one is highlighted and reports the
 * chosen index when OK is pressed. newInstance stores the starting index and the dialog style in
 * the arguments bundle, and onCreate reads them back. onCreateDialog builds the view, collects the
 * buttons into colorButtons in layout order and highlights the starting swatch. Swatch taps come
 * in through ColorButtonClickListener and call selectColor, which moves the highlight by way of
 * lastSelectedIndex. OkClickListener reads selectedIndex and passes it to colorListener without a
 * null check, so setColorListener must be called before OK can be pressed.
 */
package com.welredex.qiblacompass.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.view.CustomColorButton;

import java.util.ArrayList;

public class ColorPickerFragment extends DialogFragment {
    /**
     * Index into colorButtons of the current choice; it is package-visible so OkClickListener can
     * read it.
     */
    int selectedIndex;
    ColorSelectedListener colorListener;
    private int styleResId;
    /**
     * -1 means that no swatch is highlighted yet; onCreate resets it, so the first selectColor
     * call clears nothing.
     */
    private int lastSelectedIndex;
    /**
     * Filled in onCreateDialog in the fixed order of the swatch lookups; a button's position here
     * is the index that selectColor uses and that its tag must hold.
     */
    private ArrayList<CustomColorButton> colorButtons;
    /**
     * One listener is shared by all the swatches and is created with the fragment, so it exists
     * before onCreateDialog wires the buttons.
     */
    private View.OnClickListener buttonClickListener = new ColorButtonClickListener(this);

    /**
     * Both values go through the arguments bundle, so they come back if the system recreates the
     * fragment.
     */
    public static ColorPickerFragment newInstance(int styleResId, int selectedIndex) {
        ColorPickerFragment f = new ColorPickerFragment();
        Bundle args = new Bundle();
        args.putInt("ColorPickerFragment_selectedIndex", selectedIndex);
        args.putInt("ColorPickerFragment_styleResId", styleResId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps the field default of 0, which gives index 0 and style resource
            // 0.
            if (bundle.containsKey("ColorPickerFragment_selectedIndex")) {
                selectedIndex = bundle.getInt("ColorPickerFragment_selectedIndex", 0);
            }
            if (bundle.containsKey("ColorPickerFragment_styleResId")) {
                styleResId = bundle.getInt("ColorPickerFragment_styleResId", 0);
            }
        }
        lastSelectedIndex = -1;
    }

    public void setColorListener(ColorSelectedListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Highlights the swatch at index and clears the previous one. Example: with 3 selected,
     * selectColor(7) selects button 7 and clears button 3, and a second selectColor(7) changes
     * nothing. An index outside 0 to 15 throws from colorButtons.get, and a call made before
     * onCreateDialog fails because colorButtons is still null.
     */
    public void selectColor(int index) {
        selectedIndex = index;
        if (selectedIndex != lastSelectedIndex) {
            // Select the new color and deselect the last one
            CustomColorButton newButton = colorButtons.get(selectedIndex);
            newButton.setSelected(true);

            // Skipped on the first call, while lastSelectedIndex is still -1.
            if (lastSelectedIndex > -1) {
                CustomColorButton lastButton = colorButtons.get(lastSelectedIndex);
                lastButton.setSelected(false);
            }
        }

        lastSelectedIndex = selectedIndex;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), styleResId);

        builder.setTitle(R.string.color);
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because setView places the view in the dialog's own
        // container.
        View v = inflater.inflate(R.layout.dialog_color, null);
        builder.setView(v);

        // Rebuilt on every onCreateDialog call, so it always holds the buttons of the current
        // view.
        colorButtons = new ArrayList<>();
        CustomColorButton button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_turquoise);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_green_sea);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_emerald);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_nephritis);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_sunflower);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_orange);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_carrot);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_pumpkin);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_peter_river);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_belize_hole);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_alizarin);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_pomegranate);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_amethyst);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_wisteria);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_asbestos);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        button = (CustomColorButton) v.findViewById(R.id.dialog_color_button_wet_asphalt);
        button.setOnClickListener(buttonClickListener);
        colorButtons.add(button);

        builder.setPositiveButton(R.string.ok, new OkClickListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));

        final AlertDialog dialog = builder.create();

        // Runs after every button is collected; with lastSelectedIndex at -1 from onCreate, it
        // highlights the starting swatch and clears none.
        selectColor(selectedIndex);

        // Create the AlertDialog object and return it
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Because the picker closes on pause, it never stays open while the host is in the background,
     * and a highlighted choice is lost unless OK was pressed.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Dismiss the dialog when paused; failures are ignored
        try {
            dismiss();
        } catch (Exception e) {

        }
    }
}

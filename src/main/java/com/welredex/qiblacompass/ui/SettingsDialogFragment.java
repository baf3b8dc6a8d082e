/*
 * Dialog titled with the calibrate string that lists the name, vendor, range, power, resolution
 * and version of the magnetometer and accelerometer held by the shared CompassManager. Style and
 * primary colour arrive through argument keys built from the class name; onCreate restores them
 * before onCreateDialog uses them. The OK button dismisses the dialog, onStart widens it to the
 * screen, and onPause dismisses it so it never outlives the paused screen.
 */
package com.welredex.qiblacompass.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.data.CompassManager;
import com.welredex.qiblacompass.data.CompassSource;
import com.welredex.qiblacompass.view.CustomTextView;

public class SettingsDialogFragment extends DialogFragment {

    private int styleResId;
    private int primaryColor;
    private SettingsListener listener;

    public SettingsDialogFragment() { }

    public static SettingsDialogFragment newInstance(int styleResId, int primaryColor) {
        SettingsDialogFragment fragment = new SettingsDialogFragment();

        Bundle args = new Bundle();
        // Keys are the simple class name plus a suffix; onCreate rebuilds the same keys.
        args.putInt(SettingsDialogFragment.class.getSimpleName() + "_styleResId", styleResId);
        args.putInt(SettingsDialogFragment.class.getSimpleName() + "_primaryColor", primaryColor);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        if (args != null) {
            String className = SettingsDialogFragment.class.getSimpleName();
            String key = className + "_styleResId";
            if (args.containsKey(key)) {
                // Missing keys leave the fields at 0.
                this.styleResId = args.getInt(key, 0);
            }
            key = className + "_primaryColor";
            if (args.containsKey(key)) {
                this.primaryColor = args.getInt(key, 0);
            }
        }
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // styleResId was restored in onCreate, which runs before onCreateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), styleResId);
        builder.setTitle(R.string.calibrate) ;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the AlertDialog hosts the view.
        View contentView = inflater.inflate(R.layout.dialog_settings, null);
        builder.setView(contentView);

        // Uses the shared instance, creating it on first use; creating it doesn't start the
        // sensors.
        CompassSource compass = CompassManager.getInstance(this.getContext());
        // Either sensor may be null on a device without it, in which case its rows keep their
        // layout text.
        Sensor magneticSensor = compass.getMagnetometer() ;
        Sensor accelerationSensor = compass.getAccelerometer() ;

        ((CustomTextView) contentView.findViewById(R.id.settings_dialog_magnetic_title)).setBackgroundColor(primaryColor);
        ((CustomTextView) contentView.findViewById(R.id.settings_dialog_acc_title)).setBackgroundColor(primaryColor);

        CustomTextView mSMName = (CustomTextView) contentView.findViewById(R.id.settings_dialog_magnetic_name);
        CustomTextView mSMVendor = (CustomTextView) contentView.findViewById(R.id.settings_dialog_magnetic_vendor);
        CustomTextView mSMRange = (CustomTextView) contentView.findViewById(R.id.settings_dialog_magnetic_range);
        CustomTextView mSMPower = (CustomTextView) contentView.findViewById(R.id.settings_dialog_magnetic_power);
        CustomTextView mSMResolution = (CustomTextView) contentView.findViewById(R.id.settings_dialog_magnetic_resolution);
        CustomTextView mSMVersion  = (CustomTextView) contentView.findViewById(R.id.settings_dialog_magnetic_version);

        if (magneticSensor != null) {
            mSMName.setText(magneticSensor.getName());
            mSMVendor.setText(magneticSensor.getVendor());
            // Range, power and resolution are floats converted with String.valueOf, so they show
            // as in 19.6133.
            mSMRange.setText(String.valueOf(magneticSensor.getMaximumRange()));
            mSMPower.setText(String.valueOf(magneticSensor.getPower()));
            mSMResolution.setText(String.valueOf(magneticSensor.getResolution() ));
            mSMVersion.setText(String.valueOf(magneticSensor.getVersion()));
        }

        CustomTextView mSAName = (CustomTextView) contentView.findViewById(R.id.settings_dialog_acc_name);
        CustomTextView mSAVendor = (CustomTextView) contentView.findViewById(R.id.settings_dialog_acc_vendor);
        CustomTextView mSARange = (CustomTextView) contentView.findViewById(R.id.settings_dialog_acc_range);
        CustomTextView mSAPower = (CustomTextView) contentView.findViewById(R.id.settings_dialog_acc_power);
        CustomTextView mSAResolution = (CustomTextView) contentView.findViewById(R.id.settings_dialog_acc_resolution);
        CustomTextView mSAVersion  = (CustomTextView) contentView.findViewById(R.id.settings_dialog_acc_version);

        if (accelerationSensor != null) {
            mSAName.setText(accelerationSensor.getName());
            mSAVendor.setText(accelerationSensor.getVendor());
            mSARange.setText(String.valueOf(accelerationSensor.getMaximumRange()));
            mSAPower.setText(String.valueOf(accelerationSensor.getPower()));
            mSAResolution.setText(String.valueOf(accelerationSensor.getResolution()));
            mSAVersion.setText(String.valueOf(accelerationSensor.getVersion()));
        }

        // DismissClickListener closes the dialog when OK is pressed.
        builder.setPositiveButton(R.string.ok, new DismissClickListener(this));
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog d = getDialog();
        if (d != null){
            // Set after super.onStart, once the dialog window exists, so the dialog spans the full
            // width and wraps its content height.
            d.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from dismiss() is swallowed.
        try {
            // Dismissing on pause closes the dialog whenever its screen goes to the background;
            // any exception thrown here is caught and ignored.
            dismiss();
        } catch (Exception e) {
            // failures while dismissing are ignored
        }
    }
}

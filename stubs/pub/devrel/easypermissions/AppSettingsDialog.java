// Stand-in for EasyPermissions' AppSettingsDialog (pub.devrel.easypermissions), written for this
// app: sends the user to the app's system settings to grant permissions.
package pub.devrel.easypermissions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * A dialog with the rationale whose positive button opens the app's details screen in the system
 * settings; the fragment gets onActivityResult with DEFAULT_SETTINGS_REQ_CODE on return.
 */
public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Fragment fragment;
    private final int rationale;
    private final int positiveButton;

    private AppSettingsDialog(Fragment fragment, int rationale, int positiveButton) {
        this.fragment = fragment;
        this.rationale = rationale;
        this.positiveButton = positiveButton;
    }

    public void show() {
        new AlertDialog.Builder(fragment.getContext())
                .setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", fragment.getContext().getPackageName(), null));
                        fragment.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Fragment fragment;
        private int rationale;
        private int positiveButton = android.R.string.ok;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The message, a string resource; required.
         */
        public Builder setRationale(int rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(int text) {
            positiveButton = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(fragment, rationale, positiveButton);
        }
    }
}

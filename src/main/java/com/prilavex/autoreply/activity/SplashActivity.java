/*
 * Shows the themed splash screen, copies and imports a bundled rules file on first launch, and
 * then waits for storage write permission before routing onward. onCreate ends in
 * methodRequiresBackupPermission, which either posts SplashRouter after two seconds or asks for
 * the permission through EasyPermissions. Results come back through onRequestPermissionsResult,
 * which the library turns into onPermissionsDenied or a fresh call of the annotated method. A
 * permanent denial opens an app-settings dialog, and any other denial repeats the request.
 */
package com.prilavex.autoreply.activity;

import alina.allanas.autoreply.R;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.backup.BackupHelperKt;
import app.activity.listeners.EmptyRestoreCallback;
import app.activity.listeners.SplashRouter;
import app.prefs.AppPreferences;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public final class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * The annotation ties this method to request code 1000, so EasyPermissions calls it again once
     * the permission is granted for that code; with the permission present, SplashRouter is posted
     * to run two seconds later on the Looper of the thread that called it.
     */
    @AfterPermissionGranted(1000)
    private final void methodRequiresBackupPermission() {
        if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Handler handler = new Handler();
            SplashRouter router = new SplashRouter(this);
            handler.postDelayed(router, 2000L);
        } else {
            // Asks under the same code 1000 with the msg_permission rationale; the outcome arrives
            // through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, this.getString(R.string.msg_permission), 1000, "android.permission.WRITE_EXTERNAL_STORAGE");
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (list == null) {
            Intrinsics.checkNotNullParameter(list, "list");
            throw null;
        }

        // Permanently denied permissions can only be granted from the app settings.
        if (PermissionHelper.newInstance(this).somePermissionPermanentlyDenied(list)) {
            // All four strings start null and TextUtils.isEmpty(null) is true, so each one takes
            // its default: the library's ask-again rationale and settings title, and the
            // platform's OK and Cancel labels.
            String rationale = null;
            String title = rationale;
            String positiveButton = rationale;
            String negativeButton = rationale;
            rationale = TextUtils.isEmpty(rationale) ? this.getString(pub.devrel.easypermissions.R.string.rationale_ask_again) : rationale;
            title = TextUtils.isEmpty(title) ? this.getString(pub.devrel.easypermissions.R.string.title_settings_dialog) : title;
            positiveButton = TextUtils.isEmpty(positiveButton) ? this.getString(android.R.string.ok) : positiveButton;
            negativeButton = TextUtils.isEmpty(negativeButton) ? this.getString(android.R.string.cancel) : negativeButton;
            // Confirming the dialog opens the app's system settings page; its request code is the
            // library default rather than 1000.
            new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title).setPositiveButton(positiveButton).setNegativeButton(negativeButton).setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();
        } else {
            // A plain denial asks again, the library showing the rationale first.
            this.methodRequiresBackupPermission();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            int theme;
            // Same mapping as elsewhere: 22 selects Style23, while 23 or any value outside 0 to 22
            // selects Style24.
            switch (AppPreferences.holder.getInstance().getActiveTheme()) {
                case 0:
                    theme = R.style.Style1;
                    break;
                case 1:
                    theme = R.style.Style2;
                    break;
                case 2:
                    theme = R.style.Style3;
                    break;
                case 3:
                    theme = R.style.Style4;
                    break;
                case 4:
                    theme = R.style.Style5;
                    break;
                case 5:
                    theme = R.style.Style6;
                    break;
                case 6:
                    theme = R.style.Style7;
                    break;
                case 7:
                    theme = R.style.Style8;
                    break;
                case 8:
                    theme = R.style.Style9;
                    break;
                case 9:
                    theme = R.style.Style10;
                    break;
                case 10:
                    theme = R.style.Style11;
                    break;
                case 11:
                    theme = R.style.Style12;
                    break;
                case 12:
                    theme = R.style.Style13;
                    break;
                case 13:
                    theme = R.style.Style14;
                    break;
                case 14:
                    theme = R.style.Style15;
                    break;
                case 15:
                    theme = R.style.Style16;
                    break;
                case 16:
                    theme = R.style.Style17;
                    break;
                case 17:
                    theme = R.style.Style18;
                    break;
                case 18:
                    theme = R.style.Style19;
                    break;
                case 19:
                    theme = R.style.Style20;
                    break;
                case 20:
                    theme = R.style.Style21;
                    break;
                case 21:
                    theme = R.style.Style22;
                    break;
                case 22:
                    theme = R.style.Style23;
                    break;
                default:
                    theme = R.style.Style24;
            }

            // The theme is set before super.onCreate and before the layout is inflated, so the
            // splash views use it.
            this.setTheme(theme);
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_splash);
            // On first launch, copy the bundled default rules to the cache and import them.
            if (AppPreferences.holder.getInstance().getPreference("isFirstTime", true)) {
                // The flag is cleared before the copy, so if the copy or import throws, later
                // launches skip this block.
                AppPreferences.holder.getInstance().savePreference("isFirstTime", false);
                String filename = "default_rule.autoreply";
                // The copy goes into the app cache directory under the same name as the asset.
                String destinationPath = this.getCacheDir() + "/" + filename;
                InputStream inputStream = this.getAssets().open(filename);
                Intrinsics.checkExpressionValueIsNotNull(inputStream, "assets.open(filename)");
                OutputStream outputStream = new FileOutputStream(destinationPath);
                byte[] buffer = new byte[1024];

                int read;
                // read returns -1 at the end of the stream; each write uses only the count read,
                // so a final partial chunk of, say, 300 bytes writes 300 bytes, not 1024.
                while((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.close();
                inputStream.close();

                // The import runs after both streams are closed, so it reads the fully written
                // file; EmptyRestoreCallback receives the result.
                BackupHelperKt.importBackup(destinationPath, new EmptyRestoreCallback());
            }

            // Runs on every launch, whether or not the first-run import happened, and leads either
            // to routing or to a permission request.
            this.methodRequiresBackupPermission();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            throw null;
        } else if (grantResults == null) {
            Intrinsics.checkNotNullParameter(grantResults, "grantResults");
            throw null;
        } else {
            // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
            // rerun the method annotated with the matching request code.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Left empty because the granted path is handled by the annotated method, which the library
     * invokes after the result is forwarded.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    // Rethrows checked exceptions (such as I/O errors) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

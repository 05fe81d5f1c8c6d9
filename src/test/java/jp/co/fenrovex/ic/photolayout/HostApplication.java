package jp.co.fenrovex.ic.photolayout;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import androidx.lifecycle.ViewModelProvider;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app: on a device the system installs the manifest's content
 * providers (androidx.startup, Firebase, FileProvider) before Application.onCreate and connects
 * bindService calls to the app's services; Robolectric does neither by itself, so this does it
 * first and then runs the app's own onCreate. It also points the app's outside-server settings at
 * the stand-ins (stubs/standin) before the start-up work runs, and, since Robolectric makes a new
 * Application per test in one process, drops the Application that androidx's view-model factory
 * keeps from the test before.
 * robolectric.properties makes it the application of the start and the tests.
 */
public class HostApplication extends SPLApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        getApplicationInfo().processName = getPackageName(); // else WorkManager deems this a secondary process and runs no work
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                        .create(provider);
            }
            ServiceInfo[] services = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                if (!service.name.startsWith(getPackageName())) {
                    continue;
                }
                Intent intent = new Intent().setClassName(getPackageName(), service.name);
                IBinder binder = Robolectric.buildService((Class<? extends Service>) Class.forName(service.name), intent)
                        .create().get().onBind(intent);
                if (binder != null) {
                    Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                            intent, new ComponentName(getPackageName(), service.name), binder);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        try {
            standin.StandIns.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "_instance", null);
        // A device always has an ANDROID_ID; Robolectric starts with none.
        android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d4a6");
        // Robolectric's native graphics runtime sets itself up on its first use, and two threads
        // that first use it together (photo files decoded in parallel) can abort or freeze the JVM:
        // one small file decode here, on the main thread, sets it up before the app's work.
        File png = new File(getCacheDir(), "host-graphics.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        BitmapFactory.decodeFile(png.getPath());
        png.delete();
        super.onCreate();
    }
}

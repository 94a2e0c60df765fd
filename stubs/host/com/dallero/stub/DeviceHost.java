package com.dallero.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the device that hosts the SDK, on Robolectric: as on a device, where the VM is
 * Dalvik, Retrofit hands its callbacks to the main thread; the main thread's queue is run while a
 * test or the example waits for an answer; it starts the activities that an app asks for, gives
 * surfaces to surface views, lets the media player play the videos that it is given, and tells
 * the receivers that a manifest declares of installed and removed packages.
 */
public class DeviceHost {

    /**
     * Call before the SDK's first request.
     */
    public static void boot() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, DeviceHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Runs the main thread's queue until the condition holds, for ten seconds at most.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Starts the activity that the app asked for, once it has asked, as the system would: the
     * intent reaches the activity through a parcel.
     */
    public static <T extends Activity> ActivityController<T> startRequested(Activity app, Class<T> type) {
        await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
        });
        Parcel parcel = Parcel.obtain();
        shadowOf(app).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        intent.setExtrasClassLoader(type.getClassLoader());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The media player can play this address, for this long.
     */
    public static void addMedia(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    /**
     * Gives each surface view under the root its surface.
     */
    public static void createSurfaces(View root) {
        if (root instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) root;
            for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks())
                callback.surfaceCreated(surfaceView.getHolder());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                createSurfaces(((ViewGroup) root).getChildAt(i));
        }
    }

    /**
     * Lets the main thread's clock run on by the given time, a tenth of a second at a time.
     */
    public static void runFor(long ms) {
        for (long ran = 0; ran < ms; ran += 100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * The first view of the given type under the root, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Tells each receiver that the manifest declares for it that a package was added or removed,
     * as the system does.
     */
    public static void broadcastPackage(Context context, String action, String packageName) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:" + packageName));
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            // The intent carries only the package URI, and each receiver's onReceive runs at once
            // on the calling thread, unlike Android, which also puts the package's uid in
            // EXTRA_UID and delivers a manifest broadcast later on the main thread.
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance();
            receiver.onReceive(context.getApplicationContext(), intent);
        }
    }
}

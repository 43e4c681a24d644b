package com.ics.nl.icscardsgermany;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep;
import com.lanlazo.renbedex.workflow.util.CombinedWorkflowHandler;
import com.lanlazo.renbedex.workflow.view.CameraView;
import device.keystore.DeviceKeyStore;
import device.nfc.DocumentChip;

import net.sf.scuba.data.Gender;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The host's part of the app under Robolectric, for the start command and the tests: starts MainActivity (so
 * config.xml loads the plugins), sends calls to its PluginManager the way cordova.js does, records every
 * PluginResult sent back, and plays Android's part for activities that a plugin starts for a result.
 */
public final class AppHost {

    /** One PluginResult as the page would receive it. */
    public static final class Sent {
        public final String callbackId;
        public final PluginResult result;

        Sent(String callbackId, PluginResult result) {
            this.callbackId = callbackId;
            this.result = result;
        }

        public String status() {
            return PluginResult.Status.values()[result.getStatus()].name();
        }

        @Override
        public String toString() {
            return callbackId + " " + status() + " " + result.getMessage() + " " + result.getKeepCallback();
        }
    }

    /** An activity started above another, with the request code its starter gave. */
    private static final class Started {
        final ActivityController<? extends Activity> controller;
        final Activity parent;
        final int requestCode;

        Started(ActivityController<? extends Activity> controller, Activity parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    private static final long SETTLE_MILLIS = 10_000;

    public MainActivity activity;
    private ActivityController<MainActivity> main;
    private final List<Sent> sent = new ArrayList<>();
    private final Deque<Started> stack = new ArrayDeque<>();
    /** AsyncTask's default executor, counting its work (the fingerprint prompt's authentication, enrolment). */
    private final CountingPool background = new CountingPool();
    private ShadowActivity.PermissionsRequest answered;
    private int calls;
    private final Set<String> cameras = new LinkedHashSet<>();
    private final Set<SurfaceHolder> surfaces = new HashSet<>();
    /** The document on the NFC reader (null: none), and whether the reader has found it since reader mode began. */
    private DocumentChip card;
    private boolean cardFound;

    public AppHost() {
        // A device has an ANDROID_ID (Robolectric leaves it unset); the SDK registers the device with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5f0c2a9e7d41b863");
        DeviceKeyStore.install();
        // The device has an NFC reader (turned on by the card host line); before anything asks for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        AsyncTask.setDefaultExecutor(background);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        attach();
        settle();
    }

    public PluginManager pluginManager() {
        return webView().getPluginManager();
    }

    /** Sends one call as cordova.exec does and returns what the plugin answered until the app settled. */
    public List<Sent> exec(String service, String action, String jsonArgs) {
        int from = sent.size();
        pluginManager().exec(service, action, service + (++calls), jsonArgs == null ? "[]" : jsonArgs);
        settle();
        return new ArrayList<>(sent.subList(from, sent.size()));
    }

    /** All results sent since the host started. */
    public List<Sent> sent() {
        return sent;
    }

    /** The activity in front. */
    public Activity top() {
        return stack.isEmpty() ? activity : stack.peek().controller.get();
    }

    /** What is in front: the activity, and the destination its step's navigation shows, if any. */
    public String front() {
        Activity top = top();
        String front = top.getClass().getSimpleName();
        if (top instanceof FragmentActivity) {
            Fragment primary = ((FragmentActivity) top).getSupportFragmentManager().getPrimaryNavigationFragment();
            if (primary instanceof NavHostFragment && ((NavHostFragment) primary).getNavController().getCurrentDestination() != null) {
                front += " / " + ((NavHostFragment) primary).getNavController().getCurrentDestination().getLabel();
                RenbeDexWorkflowStep step = new ViewModelProvider((FragmentActivity) top).get(CombinedWorkflowHandler.ViewModel.class).getStep();
                if (step != null) {
                    front += " (" + step.getSettings().getMode() + " step)";
                }
            }
        }
        return front;
    }

    /** The user grants or denies a permission: now and for a request the activity in front is waiting on. */
    public void permission(String permission, boolean grant) {
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(permission);
        }
        Activity top = top();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = top.checkSelfPermission(request.requestedPermissions[i]);
            }
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        settle();
    }

    /**
     * A camera facing "back" or "front" is on the device or not, as the camera service (camera2) and
     * android.hardware.Camera tell it; a back camera focuses continuously, a front one has fixed focus.
     */
    public void camera(String facing, boolean present) {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        String id = facing.equals("back") ? "0" : "1";
        if (cameras.remove(facing)) {
            shadowOf(manager).removeCamera(id);
        }
        if (present) {
            cameras.add(facing);
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            boolean back = facing.equals("back");
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING,
                    back ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, back
                    ? new int[] {CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE}
                    : new int[] {CameraCharacteristics.CONTROL_AF_MODE_OFF});
            shadowOf(manager).addCamera(id, characteristics);
        }
        ShadowCamera.clearCameraInfo();
        int legacyId = 0;
        for (String name : cameras) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = name.equals("back") ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = name.equals("back") ? 90 : 270;
            ShadowCamera.addCameraInfo(legacyId++, info);
        }
    }

    /** The user presses the view with this id name (the app's, else Android's) in the dialog or activity in front. */
    public void press(String idName) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = Resources.getSystem().getIdentifier(idName, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = top().findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " in front");
        }
        view.performClick();
        settle();
    }

    /** The app is started again: its activity is destroyed and a new one loads the plugins anew. */
    public void restart() {
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        attach();
        settle();
    }

    /** The user presses back in the activity in front. */
    public void back() {
        top().onBackPressed();
        settle();
    }

    /** The device's fingerprint sensor, with this many fingerprints enrolled (0: none). */
    public void fingerprints(int enrolled) {
        ShadowFingerprintManager sensor = sensor();
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(enrolled);
    }

    /**
     * A finger on the sensor, an enrolled one or another: returns what the dialog in front shows just after,
     * then lets two seconds pass (the prompt's delays) and the app settle.
     */
    public String touch(boolean enrolled) {
        if (enrolled) {
            sensor().authenticationSucceeds();
        } else {
            sensor().authenticationFails();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = dialog == null || !dialog.isShowing() ? "no dialog" : shown(dialog.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        return shown;
    }

    private ShadowFingerprintManager sensor() {
        return Shadow.extract(activity.getSystemService(FingerprintManager.class));
    }

    /**
     * A document on the device's NFC reader (NFC is then on): {@code icao <docNumber> <birth yymmdd> <expiry yymmdd>}
     * is a passport chip (device.nfc.DocumentChip) with EF.COM, a signed EF.SOD, DG1 holding that MRZ and DG2 a small
     * photo, made with JMRTD; {@code none} takes the document away. The reader finds it while the app is in reader mode.
     */
    public DocumentChip card(String spec) throws Exception {
        String[] words = spec.trim().split("\\s+");
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        card = words[0].equals("icao") ? icaoChip(words[1], words[2], words[3]) : null;
        cardFound = false;
        settle();
        return card;
    }

    private static DocumentChip icaoChip(String documentNumber, String birth, String expiry) throws Exception {
        byte[] com = new COMFile("1.7", "4.0.0", new int[] {0x61, 0x75}).getEncoded();
        byte[] dg1 = new DG1File(new MRZInfo("P<", "NLD", "STAND IN", "HOLDER", documentNumber, "NLD", birth,
                Gender.UNSPECIFIED, expiry, "")).getEncoded();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 50, BufferedImage.TYPE_3BYTE_BGR), "jpg", jpeg);
        FaceImageInfo photo = new FaceImageInfo(Gender.UNSPECIFIED, FaceImageInfo.EyeColor.UNSPECIFIED, 0, 0,
                FaceImageInfo.EXPRESSION_UNSPECIFIED, new int[3], new int[3], FaceImageInfo.FACE_IMAGE_TYPE_BASIC,
                FaceImageInfo.IMAGE_COLOR_SPACE_RGB24, FaceImageInfo.SOURCE_TYPE_UNSPECIFIED, 0, 0,
                new FaceImageInfo.FeaturePoint[0], 40, 50, new ByteArrayInputStream(jpeg.toByteArray()), jpeg.size(),
                FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
        byte[] dg2 = new DG2File(Collections.singletonList(new FaceInfo(Collections.singletonList(photo)))).getEncoded();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X500Name signer = new X500Name("CN=Document Signer,C=NL");
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(signer, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86_400_000L),
                        signer, keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        byte[] sod = new SODFile("SHA-256", "SHA256withRSA", Map.of(1, digest.digest(dg1), 2, digest.digest(dg2)),
                keys.getPrivate(), certificate).getEncoded();
        return new DocumentChip(new byte[] {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01},
                Map.of((short) 0x011E, com, (short) 0x011D, sod, (short) 0x0101, dg1, (short) 0x0102, dg2));
    }

    /** The texts of the views shown under this one, buttons in brackets, separated by " | ". */
    private static String shown(View view) {
        if (!view.isShown()) {
            return "";
        } else if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            return view instanceof Button ? "[" + text + "]" : text;
        } else if (!(view instanceof ViewGroup)) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            String text = shown(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.append(texts.length() == 0 ? "" : " | ").append(text);
            }
        }
        return texts.toString();
    }

    /**
     * Lets the main looper, Cordova's thread pool, AsyncTask's, the SDK's event worker and started activities run
     * until nothing moves.
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + SETTLE_MILLIS;
        int quiet = 0;
        boolean framed = false;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = startRequested() | finishDone() | surfacesCreated() | cardFound();
            if (!framed) {
                framed = cameraFrame();
                moved |= framed;
            }
            boolean busy = ((CountingPool) cordova().getThreadPool()).pending.get() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle() || eventWorkerBusy()
                    || background.pending.get() > 0;
            quiet = moved || busy ? 0 : quiet + 1;
            if (busy) {
                sleep(10);
            }
        }
    }

    /** The SDK's audit-event worker (app.analytics.EventUploader) still storing or uploading events. */
    private static boolean eventWorkerBusy() {
        try {
            Field field = Class.forName("app.analytics.EventUploader").getDeclaredField("executor");
            field.setAccessible(true);
            ThreadPoolExecutor worker = (ThreadPoolExecutor) field.get(null);
            return worker.getActiveCount() > 0 || !worker.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** In reader mode the reader finds the document on it once (on a thread of its own, as Android's binder thread). */
    private boolean cardFound() {
        if (card == null) {
            return false;
        }
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (!shadowOf(adapter).isInReaderMode()) {
            cardFound = false;
            return false;
        }
        if (cardFound) {
            return false;
        }
        cardFound = true;
        DocumentChip chip = card;
        background.execute(() -> shadowOf(adapter).dispatchTagDiscovered(chip.tag()));
        return true;
    }

    /** Android creates the surface of each camera preview in front (Robolectric leaves that to the host). */
    private boolean surfacesCreated() {
        boolean created = false;
        for (CameraView view : cameraViews(top().getWindow().getDecorView(), new ArrayList<>())) {
            SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
            if (surfaces.add(holder)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
                created = true;
            }
        }
        return created;
    }

    /** A previewing camera sends one frame: mid-gray NV21 of its preview size (one frame a settle). */
    private boolean cameraFrame() {
        for (CameraView view : cameraViews(top().getWindow().getDecorView(), new ArrayList<>())) {
            Camera camera = view.getCamera();
            if (camera != null && shadowOf(camera).isPreviewing()) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                byte[] frame = new byte[size.width * size.height * 3 / 2];
                Arrays.fill(frame, (byte) 128);
                shadowOf(camera).invokePreviewCallback(frame);
                return true;
            }
        }
        return false;
    }

    private static List<CameraView> cameraViews(View view, List<CameraView> found) {
        if (view instanceof CameraView) {
            found.add((CameraView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cameraViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private boolean startRequested() {
        Activity top = top();
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next == null || next.intent.getComponent() == null) {
            return false;
        }
        try {
            Class<? extends Activity> type =
                    Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(new Started(Robolectric.buildActivity(type, next.intent).setup(), top, next.requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + next.intent.getComponent(), e);
        }
        if (top == activity) {
            main.pause().stop();
        }
        return true;
    }

    private boolean finishDone() {
        if (stack.isEmpty() || !stack.peek().controller.get().isFinishing()) {
            return false;
        }
        Started done = stack.pop();
        Activity child = done.controller.get();
        int code = shadowOf(child).getResultCode();
        Intent data = shadowOf(child).getResultIntent();
        done.controller.pause().stop().destroy();
        if (done.requestCode >= 0) {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(done.parent, done.requestCode, code, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (done.parent == activity) {
            main.restart().start().resume();
        }
        return true;
    }

    /** Cordova's thread pool, counting the work it has not finished (settle waits for it). */
    private static final class CountingPool extends ThreadPoolExecutor {
        final AtomicInteger pending = new AtomicInteger();

        CountingPool() {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable command) {
            pending.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable command, Throwable thrown) {
            pending.decrementAndGet();
        }
    }

    /** Takes the plugins' results as the page would, and runs their background work on a CountingPool. */
    private void attach() {
        listen();
        try {
            Field pool = CordovaInterfaceImpl.class.getDeclaredField("threadPool");
            pool.setAccessible(true);
            pool.set(cordova(), new CountingPool());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a bridge mode that takes each message off Cordova's native-to-JS queue as the page would. */
    private void listen() {
        NativeToJsMessageQueue queue = field(webView(), "nativeToJsMessageQueue");
        List<?> modes = field(queue, "bridgeModes");
        queue.addBridgeMode(new NativeToJsMessageQueue.BridgeMode() {
            @Override
            public void onNativeToJsMessageAvailable(NativeToJsMessageQueue q) {
                List<?> messages = field(q, "queue");
                for (Object message : messages) {
                    PluginResult result = field(message, "pluginResult");
                    if (result != null) {
                        sent.add(new Sent(field(message, "jsPayloadOrCallbackId"), result));
                    }
                }
                messages.clear();
            }
        });
        queue.setBridgeMode(modes.size() - 1);
    }

    private CordovaWebView webView() {
        return field(activity, "appView");
    }

    private CordovaInterfaceImpl cordova() {
        return field(activity, "cordovaInterface");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + owner.getClass());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

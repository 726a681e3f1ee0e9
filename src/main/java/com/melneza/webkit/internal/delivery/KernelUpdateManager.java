package com.melneza.webkit.internal.delivery;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melneza.webkit.BuildConfig;
import com.melneza.webkit.InitializationFailure;
import com.melneza.webkit.KernelDeliveryConfig;
import com.melneza.webkit.KernelUpdateError;
import com.melneza.webkit.KernelUpdateListener;
import com.melneza.webkit.KernelUpdateStatus;
import com.melneza.webkit.KernelUpdateSubscription;
import com.melneza.webkit.internal.AbiChecker;
import com.melneza.webkit.internal.KernelUpdateObservers;
import com.melneza.webkit.internal.analytics.FileUtils;
import com.melneza.webkit.internal.chromium.ChromiumConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Runs kernel updates for the process: asks the app's control service which kernel it offers,
 * downloads the payload, checks its hash and its signature against the SDK's kernel key, and
 * installs it with ResourceInstaller, then writes the kernel's revision to the delivery folder's
 * update file. The delivery folder records each phase (KernelDelivery), so that the next check
 * clears what an interrupted one left. A payload whose hash does not match is downloaded again once.
 * Each step reaches the app's KernelUpdateListeners as a KernelUpdateStatus. A kernel that another
 * process of the app installed is seen by KernelFileObserver, whose processUpdate reports it once.
 */
public final class KernelUpdateManager {
    private static final int TIMEOUT_MILLIS = 30_000;
    /** Downloads of one offered payload in all, while it arrives damaged. */
    private static final int MAX_ATTEMPTS = 2;
    private static final String PAYLOAD = "payload.xz";
    private static final String KERNEL = "kernel";
    private static final KernelUpdateManager INSTANCE = new KernelUpdateManager();

    final AtomicBoolean updateInProgress = new AtomicBoolean();
    final Executor executor = Executors.newSingleThreadExecutor(new KernelUpdateThreadFactory());
    private final KernelUpdateObservers observers = new KernelUpdateObservers(
            new KernelUpdateStatus(KernelUpdateStatus.Stage.IDLE, 0, null, 0, 0, null),
            new Handler(Looper.getMainLooper())::post, exception -> {
                throw exception;
            });
    /** Whether this process runs the delivered engine, whose kernel files the delivery must not replace. */
    final BooleanSupplier engineRunning = new KernelUpdateEngineRunning();
    private long revision;
    /** Downloads of the current offer; used on the executor only. */
    private int attempts;
    /** The kernel last reported installed; used on the executor only. */
    private String installedRevision;
    private volatile Context context;
    private KernelFileObserver fileObserver;

    private KernelUpdateManager() {
    }

    public static KernelUpdateManager getInstance() {
        return INSTANCE;
    }

    public KernelUpdateSubscription subscribe(KernelUpdateListener listener) {
        return observers.subscribe(listener);
    }

    static Thread newUpdateThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "xbs-kernel-update");
        thread.setDaemon(true);
        return thread;
    }

    /** Starts an update check with the app's config, unless one is already running. */
    public synchronized void start(Context context, KernelDeliveryConfig config) {
        this.context = context.getApplicationContext();
        new KernelUpdateWatchTask(this, this.context, config).run();
        if (updateInProgress.compareAndSet(false, true)) {
            executor.execute(new KernelUpdateCheckTask(this, this.context, config));
        }
    }

    /** Watches the delivery's folder for kernels that other processes install. */
    static void watchDeliveryFolder(KernelUpdateManager manager, Context context,
            KernelDeliveryConfig config) {
        if (manager.fileObserver != null) {
            return;
        }
        try {
            manager.fileObserver = new KernelFileObserver(manager, FileIo.getRootDir(context).getPath(),
                    FileObserver.CREATE | FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO);
            manager.fileObserver.startWatching();
        } catch (IOException e) {
            manager.publish(KernelUpdateStatus.Stage.FAILED, null, 0, 0,
                    new KernelUpdateError(InitializationFailure.MISSING_ARTIFACT, e.toString()));
        }
    }

    static void runCheck(KernelUpdateManager manager, Context context,
            KernelDeliveryConfig config) {
        try {
            manager.check(context, config);
        } finally {
            manager.updateInProgress.set(false);
        }
    }

    /** Download progress: a status for each new whole percent. */
    static void reportDownloadProgress(KernelUpdateManager manager, String kernelRevision,
            String payload, PayloadValidator.Progress progress, long done, long total) {
        if (progress.update(done, total)) {
            manager.publish(KernelUpdateStatus.Stage.DOWNLOADING, kernelRevision, done, total, null);
        }
    }

    private synchronized void publish(KernelUpdateStatus.Stage stage, String kernelRevision, long done, long total,
            KernelUpdateError error) {
        observers.updateStatus(new KernelUpdateStatus(stage, ++revision, kernelRevision, done, total, error));
    }

    /**
     * Reports the kernel whose revision the update file holds, once: a revision already reported
     * is not reported again.
     */
    void processUpdate() throws IOException {
        File update = new File(FileIo.getRootDir(context), KernelFileObserver.UPDATE_FILE);
        String kernelRevision = new String(Files.readAllBytes(update.toPath()), StandardCharsets.UTF_8).trim();
        if (!kernelRevision.isEmpty() && !kernelRevision.equals(installedRevision)) {
            installedRevision = kernelRevision;
            publish(KernelUpdateStatus.Stage.INSTALLED, kernelRevision, 0, 0, null);
        }
    }

    /** One update check; every failure ends in a FAILED status instead of an exception. */
    private void check(Context context, KernelDeliveryConfig config) {
        String kernelRevision = null;
        String payloadName = null;
        try {
            publish(KernelUpdateStatus.Stage.CHECKING, null, 0, 0, null);
            URI service = URI.create(config.getControlServiceUrl());
            JSONObject offer = query(service.resolve("kernel?application=" + encode(config.getApplicationId())
                    + "&channel=" + encode(config.getChannel()) + "&abi=" + encode(AbiChecker.getAbi())
                    + "&api=" + ChromiumConstants.NATIVE_API_VERSION));
            if (offer == null) {
                publish(KernelUpdateStatus.Stage.UP_TO_DATE, null, 0, 0, null);
                return;
            }
            kernelRevision = offer.getString("revision");
            payloadName = offer.getString("payload");
            String sha256 = offer.getString("sha256");
            String signature = offer.getString("signature");
            Object stop = FileIo.runWith(context, new KernelUpdateBeginFunction(this, kernelRevision,
                    engineRunning.getAsBoolean(), payloadName, offer.getLong("size")));
            if (stop != null) {
                publish((KernelUpdateStatus.Stage) stop, kernelRevision, 0, 0, null);
                return;
            }
            InstalledPackagesQuery.Callback offered = payload -> verify(Files.readAllBytes(payload.toPath()), sha256,
                    signature);
            Callbacks.Producer producer = new KernelUpdateDownloadProducer(this, kernelRevision,
                    payloadName, context, config, offered);
            Callbacks.Retry retry = new KernelUpdateRetry(this, context, kernelRevision,
                    payloadName);
            PayloadValidator task = producer.createTask();
            while (retry.shouldRetry(task)) {
                task = producer.createTask();
            }
            if (task.failure != null) {
                throw task.failure;
            }
            installedRevision = kernelRevision;
            record(context, KernelUpdateStatus.Stage.INSTALLED, kernelRevision, payloadName, 0, 0, null);
            FileIo.write(new File(FileIo.getRootDir(context), KernelFileObserver.UPDATE_FILE),
                    kernelRevision.getBytes(StandardCharsets.UTF_8));
        } catch (KernelCheckException e) {
            record(context, KernelUpdateStatus.Stage.FAILED, kernelRevision, payloadName, 0, 0,
                    new KernelUpdateError(e.failure, e.getMessage()));
        } catch (Exception e) {
            record(context, KernelUpdateStatus.Stage.FAILED, kernelRevision, payloadName, 0, 0,
                    new KernelUpdateError(InitializationFailure.MISSING_ARTIFACT, e.toString()));
        }
    }

    /**
     * Begins the delivery of an offered kernel in the delivery folder, and gives the stage it stops
     * at, or null when it goes on to the download. What a delivery that failed or stopped with its
     * process left is deleted; a kernel already installed is not fetched again; and while this
     * process runs the delivered engine, its kernel is not replaced under it.
     */
    static Object beginDelivery(KernelUpdateManager manager, String kernelRevision,
            boolean engineRunning, String payloadName, long size, File root) {
        KernelDelivery last = KernelDelivery.read(root);
        try {
            switch (KernelUpdateSwitchMaps.phaseOrdinals[last.phase.ordinal()]) {
                case 1:
                    if (kernelRevision.equals(last.revision)) {
                        return KernelUpdateStatus.Stage.UP_TO_DATE;
                    }
                    break;
                case 2:
                case 3:
                case 5:
                    Files.deleteIfExists(new File(root, PAYLOAD).toPath());
                    break;
                case 4:
                default:
                    break;
            }
            if (engineRunning) {
                return KernelUpdateStatus.Stage.IDLE;
            }
            manager.attempts = 0;
            new KernelDelivery(KernelDelivery.Phase.DOWNLOADING, kernelRevision, payloadName, size).write(root);
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean isEngineRunning() {
        return DynamicEngineFactory.isEnabled();
    }

    /**
     * One download of the payload the delivery folder records, checked and installed by
     * KernelUpdateInstallFunction.
     */
    static PayloadValidator createDownloadTask(KernelUpdateManager manager, String kernelRevision,
            String payloadName, Context context, KernelDeliveryConfig config, InstalledPackagesQuery.Callback check) {
        PayloadValidator task = new PayloadValidator(check);
        PayloadValidator.Progress progress = new PayloadValidator.Progress();
        manager.attempts++;
        try {
            File root = FileIo.getRootDir(context);
            long size = KernelDelivery.read(root).size;
            manager.record(context, KernelUpdateStatus.Stage.DOWNLOADING, kernelRevision, payloadName, 0, size, null);
            download(URI.create(config.getControlServiceUrl()).resolve(payloadName), new File(root, PAYLOAD), size,
                    progress, new KernelUpdateProgressCallback(manager, kernelRevision, payloadName));
            new KernelUpdateVerifyingTask(manager, kernelRevision, payloadName, progress).run();
            FileIo.runWith(context, new KernelUpdateInstallFunction(context, progress, task));
        } catch (IOException e) {
            task.failure = new KernelCheckException(InitializationFailure.MISSING_ARTIFACT, e.toString());
        }
        return task;
    }

    /**
     * A payload damaged on the way (HASH_MISMATCH) is downloaded again, up to MAX_ATTEMPTS in all,
     * while the delivery folder still records this delivery. One that is not signed with the kernel
     * key would come back the same.
     */
    static boolean shouldDownloadAgain(KernelUpdateManager manager, Context context,
            String kernelRevision, String payloadName, PayloadValidator task) {
        if (task.failure == null) {
            return false;
        }
        switch (KernelUpdateSwitchMaps.failureOrdinals[task.failure.failure.ordinal()]) {
            case 2:
                try {
                    KernelDelivery delivery = KernelDelivery.read(FileIo.getRootDir(context));
                    return manager.attempts < MAX_ATTEMPTS && kernelRevision.equals(delivery.revision)
                            && payloadName.equals(delivery.payload);
                } catch (IOException e) {
                    return false;
                }
            case 1:
            default:
                return false;
        }
    }

    /** The whole payload is in: its check begins. */
    static void reportVerifying(KernelUpdateManager manager, String kernelRevision,
            String payloadName, PayloadValidator.Progress progress) {
        manager.record(manager.context, KernelUpdateStatus.Stage.VERIFYING, kernelRevision, payloadName, progress.done,
                progress.total, null);
    }

    /**
     * Checks the downloaded payload against its offer, and installs it into the kernel folder. The
     * payload is not kept either way; a refusal is kept in the task.
     */
    static Boolean verifyAndInstall(Context context, PayloadValidator.Progress progress,
            PayloadValidator task, File root) {
        File payload = new File(root, PAYLOAD);
        try {
            if (progress.done != progress.total) {
                throw new IOException("The payload is shorter than offered");
            }
            task.check.check(payload);
            File kernel = new File(root, KERNEL);
            FileMover.move(root, kernel);
            ResourceInstaller.installResource(context, payload, new ZipExtractor(kernel));
            return Boolean.TRUE;
        } catch (KernelCheckException e) {
            task.failure = e;
        } catch (Exception e) {
            task.failure = new KernelCheckException(InitializationFailure.MISSING_ARTIFACT, e.toString());
        } finally {
            payload.delete();
        }
        return Boolean.FALSE;
    }

    /** Records the delivery's phase in its folder, then tells the listeners. */
    private void record(Context context, KernelUpdateStatus.Stage stage, String kernelRevision, String payloadName,
            long done, long total, KernelUpdateError error) {
        try {
            FileIo.runWith(context, new KernelUpdateRecordFunction(this, stage, kernelRevision,
                    payloadName, done, total, error));
        } catch (IOException e) {
            publish(stage, kernelRevision, done, total, error);
        }
    }

    static Object recordPhase(KernelUpdateManager manager, KernelUpdateStatus.Stage stage,
            String kernelRevision, String payloadName, long done, long total, KernelUpdateError error, File root) {
        KernelDelivery delivery = new KernelDelivery(KernelDelivery.phaseOf(stage), kernelRevision, payloadName, total);
        try {
            delivery.write(root);
        } catch (IOException e) {
            Log.w("KernelUpdateManager", "The delivery's phase is not recorded", e);
        }
        manager.publish(stage, kernelRevision, done, total, error);
        return delivery;
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private static HttpURLConnection open(URI uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    /** The control service's offer, or null when it has nothing newer (204). */
    private static JSONObject query(URI uri) throws IOException, JSONException {
        HttpURLConnection connection = open(uri);
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return null;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("The control service answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(FileUtils.readAll(in), StandardCharsets.UTF_8));
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Downloads at most size bytes; a longer payload is refused. */
    private static void download(URI uri, File target, long size, PayloadValidator.Progress progress,
            Callbacks.ProgressCallback callback) throws IOException {
        HttpURLConnection connection = open(uri);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("The payload answered " + connection.getResponseCode());
            }
            long total = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(target.toPath())) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    total += n;
                    if (total > size) {
                        throw new IOException("The payload is longer than offered");
                    }
                    out.write(buffer, 0, n);
                    callback.onProgress(progress, total, size);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The payload's SHA-256 must be the offered one, and its signature the SDK's kernel key's. */
    static void verify(byte[] payload, String sha256, String signature) throws KernelCheckException {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(payload);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        if (!hex.toString().equalsIgnoreCase(sha256)) {
            throw new KernelCheckException(InitializationFailure.HASH_MISMATCH, "The payload's hash is " + hex);
        }
        try {
            byte[] key = Base64.getMimeDecoder().decode(BuildConfig.XBS_KERNEL_PUBLIC_KEY);
            PublicKey publicKey;
            String algorithm;
            try {
                publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
                algorithm = "SHA256withRSA";
            } catch (GeneralSecurityException notRsa) {
                publicKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(key));
                algorithm = "SHA256withECDSA";
            }
            Signature verifier = Signature.getInstance(algorithm);
            verifier.initVerify(publicKey);
            verifier.update(payload);
            if (!verifier.verify(Base64.getDecoder().decode(signature))) {
                throw new KernelCheckException(InitializationFailure.KERNEL_SIGNATURE_INVALID,
                        "The payload is not signed with the kernel key");
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new KernelCheckException(InitializationFailure.KERNEL_SIGNATURE_INVALID, e.toString());
        }
    }

    /** A check of the payload failed as failure names. */
    static final class KernelCheckException extends Exception {
        final InitializationFailure failure;

        KernelCheckException(InitializationFailure failure, String message) {
            super(message);
            this.failure = failure;
        }
    }
}

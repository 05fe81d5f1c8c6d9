/*
 * Adapts one object, held in value, to many callback, provider and stream interfaces, with kind
 * choosing how the constructors and the shared methods onSuccess, onFailure, build and toString
 * behave. Each interface method casts value to the type it needs, so an instance only works for
 * the methods that match the object it was built with, and any other call fails with a
 * ClassCastException. The camera helpers check feature combinations: validateCombination names use
 * cases a feature lacks, and resolveFeatureGroup searches optional features for a supported group.
 * The session methods run on the measurement worker thread; checkSessionOnForeground and
 * updateSession decide when a session is due, and both hand off to startSession.
 */
package app.camera2;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.MenuItem;
import android.view.Surface;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import accessibility.NodeInfo;
import accessibility.NodeProvider;
import app.flags.CallbackRunnable;
import app.flags.ConsentCodes;
import app.flags.ConsentSource;
import app.flags.ConsentStatus;
import app.flags.ConsentType;
import app.flags.EventLog;
import app.flags.EventRecorder;
import app.flags.EventSink;
import app.flags.Flags;
import app.flags.LogRelay;
import app.flags.MeasurementService;
import app.flags.PersistedState;
import app.flags.WorkerComponent;
import appbar.ActionBarMenuClicker;
import callbacks.ListenerRelay;
import cameraimpl.CameraDetails;
import cameraimpl.ImageListener;
import cameraimpl.ImageReaderSource;
import cameraimpl.Tags;
import capture.StaticCaptureResult;
import collections.IterableUtils;
import collections.ListUtils;
import collections.SetUtils;
import di.InternalProvider;
import encode.DataEncoder;
import encode.EncodeOptions;
import errors.NoMatchingBranchException;
import feature.GroupableFeature;
import featurecombo.FeatureGroup;
import featurecombo.UseCaseType;
import featureresult.CombinationError;
import featureresult.ResolveResult;
import featureresult.Supported;
import featureresult.Unsupported;
import featuretype.FeatureType;
import featuretype.ModeFeature;
import futures.ResultCallback;
import header.ByteReader;
import header.EndOfStreamException;
import imagereader.WrappedImageReader;
import imaging.CameraAccessError;
import imaging.CaptureImageInfo;
import inject.InstanceProvider;
import loader.BoundedModelCache;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.MultiLoaderFactory;
import loader.RegistryLoader;
import loaders.ChainedLoader;
import logging.LogChannel;
import menu.CascadingMenuInfo;
import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.SubMenuModel;
import pool.BufferPool;
import scroll.FlingTarget;
import tasks.PendingTask;
import threads.WorkerThreadFactory;
import validation.SessionValidator;
import widget.ActionPresenter;
import widget.HoverListener;
import widget.MenuItemClickListener;
import widget.ToolbarItemClickBridge;
import widget.ToolbarItemClickListener;

// One class serving many roles; kind selects the role and value holds the object it works on.
public class DelegatingAdapter implements ResultCallback, LoaderFactory, DataEncoder, FlingTarget, ByteReader, EventSink,
        HoverListener, PresenterCallback, MenuCallback, ImageReaderSource, InternalProvider {
    /**
     * The object every interface method casts and delegates to; it is left null by the (int,
     * boolean) constructor and by setDelegateOnce's contract until a delegate is assigned.
     */
    public Object value;
    /**
     * Selects the role; only the constructors, onSuccess, onFailure, build and toString branch on
     * it, and the other methods rely on value's type instead.
     */
    public final int kind;

    public DelegatingAdapter(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public DelegatingAdapter(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Puts the entries into a fresh EnumMap rather than keeping the caller's map, so setSource and
     * setSourceFromCode on this instance write only to the new map.
     */
    public DelegatingAdapter(EnumMap sources) {
        this.kind = 13;
        EnumMap copy = new EnumMap<>(ConsentType.class);
        value = copy;
        copy.putAll(sources);
    }

    /**
     * Builds the default object for each kind; kind 8 nests a kind-3 adapter, so its value is
     * another DelegatingAdapter whose value is the cache, which is the shape build's default
     * branch expects. Any kind without a case, including 2, gets a LoaderRegistry.
     */
    public DelegatingAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                value = new BoundedModelCache(500L);
                return;
            case 4:
                value = new HashMap<>();
                return;
            case 7:
                value = new NodeProvider(this);
                return;
            case 8:
                value = new DelegatingAdapter(3);
                return;
            case 9:
                value = new LinkedHashSet<>();
                return;
            case 13:
                value = new EnumMap<>(ConsentType.class);
                return;
            default:
                value = new LoaderRegistry(7);
                return;
        }
    }

    public DelegatingAdapter(WorkerThreadFactory factory) {
        this.kind = 6;
        // With no core threads and a SynchronousQueue, each task goes to an idle thread or starts
        // a new one, the thread count has no practical cap, and idle threads end after 60 seconds.
        value = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), factory);
    }

    /**
     * Returns null for a null frame, so acquireLatestImage and acquireNextImage pass a reader's
     * "no image" result through unchanged; otherwise the frame's own size and timestamp are paired
     * with empty tags.
     */
    public static SettableFrame toImageInfo(ImageFrame frame) {
        if (frame == null) {
            return null;
        }
        Tags defaultConfig = Tags.EMPTY;
        return new SettableFrame(frame, new Size(frame.getWidth(), frame.getHeight()),
                new CaptureImageInfo(new StaticCaptureResult(null, defaultConfig, frame.getImageInfo().getTimestamp())));
    }

    /**
     * Returns null when the bound use cases satisfy the feature, otherwise an error naming what is
     * missing. Example: a feature whose type ordinal is 3 with only a PreviewUseCase bound leaves
     * hasImageCapture false, so the error names IMAGE_CAPTURE.
     */
    public static CombinationError validateCombination(GroupableFeature feature, List features) {
        boolean hasImageCapture = false;
        for (CameraUseCase useCase : (List<CameraUseCase>) features) {
            if (useCase instanceof StillCaptureUseCase) {
                hasImageCapture = true;
                break;
            }
        }
        boolean hasPreviewOrVideo = false;
        for (CameraUseCase useCase : (List<CameraUseCase>) features) {
            if (useCase instanceof PreviewUseCase || com.bumptech.glide.d_2.r(useCase)) {
                hasPreviewOrVideo = true;
                break;
            }
        }
        boolean hasPreviewVideoOrAnalysis = false;
        for (CameraUseCase useCase : (List<CameraUseCase>) features) {
            if (useCase instanceof PreviewUseCase || useCase instanceof AnalysisUseCase
                    || com.bumptech.glide.d_2.r(useCase)) {
                hasPreviewVideoOrAnalysis = true;
                break;
            }
        }
        boolean hasVideoCapture = false;
        for (CameraUseCase useCase : (List<CameraUseCase>) features) {
            if (com.bumptech.glide.d_2.r(useCase)) {
                hasVideoCapture = true;
                break;
            }
        }

        // Names the use cases the feature needs, or null when one of them is bound
        String required;
        // A feature type ordinal without a case throws, so adding a feature type requires a new
        // branch here.
        switch (feature.getFeatureType().ordinal()) {
            case 0:
                required = hasPreviewOrVideo ? null : UseCaseType.PREVIEW + " or " + UseCaseType.VIDEO_CAPTURE;
                break;
            case 1:
                required = hasPreviewVideoOrAnalysis ? null
                        : UseCaseType.PREVIEW + " or " + UseCaseType.VIDEO_CAPTURE + " or " + UseCaseType.IMAGE_ANALYSIS;
                break;
            case 2:
                // Features of type ordinal 2 are judged by their mode; modes other than ordinals 2
                // and 3 impose no requirement.
                switch (((ModeFeature) feature).mode.ordinal()) {
                    case 2:
                        required = hasVideoCapture ? null : UseCaseType.VIDEO_CAPTURE.toString();
                        break;
                    case 3:
                        required = hasPreviewVideoOrAnalysis ? null
                                : UseCaseType.PREVIEW + " or " + UseCaseType.VIDEO_CAPTURE + " or " + UseCaseType.IMAGE_ANALYSIS;
                        break;
                    default:
                        required = null;
                        break;
                }
                break;
            case 3:
                required = hasImageCapture ? null : UseCaseType.IMAGE_CAPTURE.toString();
                break;
            case 4:
                required = hasVideoCapture ? null : UseCaseType.VIDEO_CAPTURE.toString();
                break;
            default:
                throw new NoMatchingBranchException(12);
        }
        return required != null ? new CombinationError(required, feature) : null;
    }

    private void onError(Throwable t) {}

    /**
     * Throws if a delegate is already present, so the delegate can be assigned only once; it must
     * be assigned before get is called, which throws while value is null.
     */
    public static void setDelegateOnce(DelegatingAdapter factory, InternalProvider delegate) {
        if (factory.value != null) {
            throw new IllegalStateException();
        }
        factory.value = delegate;
    }

    public static DelegatingAdapter fromString(String code) {
        // Only a string of exactly one character is decoded; null, empty and longer strings all
        // give UNINITIALIZED.
        ConsentStatus status = !TextUtils.isEmpty(code) && code.length() <= 1
                ? ConsentCodes.fromChar(code.charAt(0))
                : ConsentStatus.UNINITIALIZED;
        return new DelegatingAdapter(14, status);
    }

    public NodeInfo createNodeInfo(int virtualViewId) {
        return null;
    }

    /**
     * Depth-first search over the candidates in order: at each index it first tries including
     * candidates[index], then excluding it, and returns the first Supported result. Example: with
     * candidates A and B it tests {A,B}, {A}, {B}, then none, so earlier candidates win; in the
     * worst case 2^n leaf groups are validated.
     */
    public ResolveResult resolveFeatureGroup(FeatureRequest request, ArrayList candidates, int index, List selected) {
        // Leaf of the search: the required features plus the chosen ones form the group to test.
        if (index >= candidates.size()) {
            LinkedHashSet features = SetUtils.union(request.requiredFeatures, selected);
            com.bumptech.glide.h_2.h("DefaultFeatureGroupResolver",
                    "getFeatureListResolvedByPriority: features = " + features + ", useCases = " + request.useCases);
            ArrayList featureTypes = new ArrayList<>(IterableUtils.collectionSizeOrDefault(features, 10));
            Iterator iterator = features.iterator();
            while (iterator.hasNext()) {
                featureTypes.add(((GroupableFeature) iterator.next()).getFeatureType());
            }
            // At most one feature of each type may be in a group
            Iterator typeIterator = ListUtils.distinct(featureTypes).iterator();
            while (typeIterator.hasNext()) {
                FeatureType type = (FeatureType) typeIterator.next();
                ArrayList sameType = new ArrayList<>();
                for (Object item : features) {
                    if (((GroupableFeature) item).getFeatureType() == type) {
                        sameType.add(item);
                    }
                }
                if (sameType.size() > 1) {
                    return Unsupported.INSTANCE;
                }
            }
            // value must be the camera's CameraDetails when this method is used.
            CameraDetails cameraInfo = (CameraDetails) value;
            FeatureGroup group = new FeatureGroup(features);
            for (Object item : features) {
                GroupableFeature feature = (GroupableFeature) item;
                if (!feature.isSupported(request, cameraInfo)) {
                    com.bumptech.glide.h_2.h("CameraInfoInternal", feature + " is not supported.");
                    return Unsupported.INSTANCE;
                }
            }
            // Validation failures surface as exceptions and are reported as Unsupported, so the
            // search moves on to the next combination.
            try {
                SessionValidator.validate(cameraInfo, request, group);
            } catch (IllegalArgumentException | CameraAccessError e) {
                if (com.bumptech.glide.h_2.o(3, "CameraInfoInternal")) {
                    Log.d("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
                }
                return Unsupported.INSTANCE;
            }
            return new Supported(new FeatureGroup(features));
        }
        int next = index + 1;
        ResolveResult result = resolveFeatureGroup(request, candidates, next, ListUtils.plus(selected, candidates.get(index)));
        if (result instanceof Supported) {
            return result;
        }
        return resolveFeatureGroup(request, candidates, next, selected);
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Must run on the worker thread. An expired session sets startNewSession; when the process is
     * in the foreground the session starts immediately, otherwise the flag stays set for a later
     * updateSession to act on.
     */
    public void checkSessionOnForeground() {
        WorkerComponent component = (WorkerComponent) value;
        component.checkOnWorkerThread();
        MeasurementService service = (MeasurementService) component.service;
        PersistedState state = service.state;
        MeasurementService.checkInitialized(state);
        if (state.isSessionExpired(System.currentTimeMillis())) {
            PersistedState currentState = service.state;
            MeasurementService.checkInitialized(currentState);
            currentState.startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // 100: foreground importance
            if (info.importance == 100) {
                EventLog log = service.log;
                MeasurementService.checkLogInitialized(log);
                log.debug.log("Detected application was in foreground");
                long currentTimeMillis = System.currentTimeMillis();
                long elapsedRealtime;
                // When the elapsed-session-time flag is off, 0 is passed as the elapsed realtime.
                if (service.config.isEnabled(null, Flags.ELAPSED_SESSION_TIME)) {
                    elapsedRealtime = SystemClock.elapsedRealtime();
                } else {
                    elapsedRealtime = 0L;
                }
                startSession(currentTimeMillis, elapsedRealtime);
            }
        }
    }

    /**
     * level is 1-based: 1 verbose, 2 error, 4 debug, 5 warning, and 3 or any other value info. For
     * errors and warnings toMonitor wins over toService; example: level 5 with toMonitor false and
     * toService true goes to log.warning.
     */
    public void logAtLevel(int level, String message, List args, boolean toMonitor, boolean toService) {
        LogRelay relay = (LogRelay) value;
        EventLog log = ((MeasurementService) relay.service).log;
        MeasurementService.checkLogInitialized(log);
        int index = level - 1;
        LogChannel channel;
        if (index == 0) {
            channel = log.verbose;
        } else if (index == 1) {
            channel = toMonitor ? log.monitorError : (!toService ? log.localError : log.error);
        } else if (index == 3) {
            channel = log.debug;
        } else if (index == 4) {
            channel = toMonitor ? log.monitorWarning : (!toService ? log.localWarning : log.warning);
        } else {
            channel = log.info;
        }
        // Only one to three arguments are forwarded; with none or more than three only the message
        // is logged.
        int size = args.size();
        if (size == 1) {
            channel.logWithArg(message, args.get(0));
        } else if (size == 2) {
            channel.logWithTwoArgs(message, args.get(0), args.get(1));
        } else if (size == 3) {
            channel.logWithThreeArgs(message, args.get(0), args.get(1), args.get(2));
        } else {
            channel.log(message);
        }
    }

    /**
     * An expired session sets the flag and notifies the session tracker; the visible time is then
     * recorded, and any pending flag, set now or earlier, starts the session.
     */
    public void updateSession(long timestamp, long elapsedRealtime) {
        WorkerComponent component = (WorkerComponent) value;
        component.checkOnWorkerThread();
        component.checkStarted();
        MeasurementService service = (MeasurementService) component.service;
        PersistedState state = service.state;
        MeasurementService.checkInitialized(state);
        if (state.isSessionExpired(timestamp)) {
            MeasurementService.checkInitialized(state);
            state.startNewSession.set(true);
            service.getSessionTracker().onNewSession();
        }
        MeasurementService.checkInitialized(state);
        state.lastVisibleTime.set(timestamp);
        if (state.startNewSession.get()) {
            startSession(timestamp, elapsedRealtime);
        }
    }

    /**
     * Maps -30 to TCF, -20 and 0 to API, -10 to MANIFEST, 30 to INITIALIZATION and any other code
     * to UNSET.
     */
    public void setSourceFromCode(ConsentType type, int code) {
        ConsentSource source;
        if (code != -30) {
            if (code != -20) {
                if (code == -10) {
                    source = ConsentSource.MANIFEST;
                } else if (code != 0) {
                    source = code != 30 ? ConsentSource.UNSET : ConsentSource.INITIALIZATION;
                } else {
                    source = ConsentSource.API;
                }
            } else {
                source = ConsentSource.API;
            }
        } else {
            source = ConsentSource.TCF;
        }
        ((EnumMap) value).put(type, source);
    }

    /**
     * Does nothing while collection is disabled, leaving startNewSession as it was.
     */
    public void startSession(long timestamp, long elapsedRealtime) {
        WorkerComponent component = (WorkerComponent) value;
        component.checkOnWorkerThread();
        MeasurementService service = (MeasurementService) component.service;
        if (service.isCollectionEnabled()) {
            PersistedState state = service.state;
            MeasurementService.checkInitialized(state);
            state.lastVisibleTime.set(timestamp);
            long now = SystemClock.elapsedRealtime();
            EventLog log = service.log;
            MeasurementService.checkLogInitialized(log);
            log.debug.logWithArg("Session started, time", now);
            // The session id is the timestamp in whole seconds; for example 12,345,678 ms gives
            // 12345.
            long sessionId = timestamp / 1000L;
            Long sessionIdValue = sessionId;
            EventRecorder recorder = service.recorder;
            MeasurementService.checkComponentInitialized(recorder);
            recorder.setUserPropertyAt(timestamp, sessionIdValue, "auto", "_sid");
            MeasurementService.checkInitialized(state);
            state.sessionId.set(sessionId);
            // Clearing the flag here keeps updateSession from starting the same session again on
            // its next call.
            state.startNewSession.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            MeasurementService.checkComponentInitialized(recorder);
            recorder.logEventAt(timestamp, elapsedRealtime, bundle, "auto", "_s");
            // The "_ssr" event is logged only when a session reason has been stored.
            String reason = state.sessionReason.get();
            if (!TextUtils.isEmpty(reason)) {
                Bundle reasonBundle = new Bundle();
                reasonBundle.putString("_ffr", reason);
                MeasurementService.checkComponentInitialized(recorder);
                recorder.logEventAt(timestamp, elapsedRealtime, reasonBundle, "auto", "_ssr");
            }
        }
    }

    public void setSource(ConsentType type, ConsentSource source) {
        ((EnumMap) value).put(type, source);
    }

    /**
     * Kind 0 ignores success; every other kind runs the pending task held in value.
     */
    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 0:
                return;
            default:
                ((PendingTask) value).run();
                return;
        }
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // Closing a submenu also closes its root menu before the presenter's callback is told.
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        }
        PresenterCallback callback = ((ActionPresenter) value).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    /**
     * Kind 2 wraps the registry held in value; any other kind treats value as a nested adapter, as
     * built for kind 8.
     */
    @Override
    public Loader build(MultiLoaderFactory factory) {
        switch (kind) {
            case 2:
                return new RegistryLoader(1, (LoaderRegistry) value);
            default:
                return new ChainedLoader((DelegatingAdapter) value);
        }
    }

    /**
     * The menu host helper gets first refusal; only if it does not consume the item is the
     * toolbar's own listener asked, via the action bar's window callback with feature id 0.
     */
    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        MenuItemClickListener listener = ((ActionMenuView) value).mOnMenuItemClickListener;
        if (listener != null) {
            Toolbar toolbar = ((ToolbarItemClickBridge) listener).toolbar;
            boolean handled;
            if (toolbar.mMenuHostHelper.onMenuItemSelected(item)) {
                handled = true;
            } else {
                ToolbarItemClickListener toolbarListener = toolbar.mOnMenuItemClickListener;
                handled = toolbarListener != null
                        ? ((ActionBarMenuClicker) toolbarListener).actionBar.windowCallback.onMenuItemSelected(0, item)
                        : false;
            }
            if (handled) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void close() {
        ((WrappedImageReader) value).close();
    }

    @Override
    public int getHeight() {
        return ((WrappedImageReader) value).getHeight();
    }

    /**
     * Only accepts an empty or null appId; the params are logged as an "_err" event with origin
     * "auto".
     */
    @Override
    public void logErrorEvent(String appId, String name, Bundle params) {
        EventRecorder recorder = (EventRecorder) value;
        if (!TextUtils.isEmpty(appId)) {
            throw new IllegalStateException("Unexpected call on client side");
        }
        recorder.logEvent("auto", "_err", params);
    }

    /**
     * Copies the whole stream into the file through a 64 KiB pooled buffer and returns true only
     * if every write and the close succeed. An IOException is logged at debug level and yields
     * false; the buffer goes back to the pool in every case, and the input stream is left open.
     */
    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        InputStream stream = (InputStream) data;
        BufferPool pool = (BufferPool) value;
        byte[] buffer = (byte[]) pool.get(65536, byte[].class);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            int read;
            while ((read = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            pool.put(buffer);
        }
        return success;
    }

    @Override
    public ImageFrame acquireLatestImage() {
        return toImageInfo(((WrappedImageReader) value).acquireLatestImage());
    }

    @Override
    public Object get() {
        InstanceProvider delegate = (InternalProvider) value;
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }

    @Override
    public Surface getSurface() {
        return ((WrappedImageReader) value).getSurface();
    }

    /**
     * Repeats reads until length bytes are gathered or the stream ends, since one read may return
     * fewer bytes. Example: asking for 4 with 3 bytes left returns 3; EndOfStreamException is
     * thrown only when end of stream is hit before any byte is read.
     */
    @Override
    public int read(byte[] buffer, int length) throws IOException {
        int total = 0;
        int read = 0;
        for (; total < length; total += read) {
            read = ((InputStream) value).read(buffer, total, length - total);
            if (read == -1) {
                break;
            }
        }
        if (total == 0 && read == -1) {
            throw new EndOfStreamException();
        }
        return total;
    }

    @Override
    public void setOnImageAvailableListener(ImageListener listener, Executor executor) {
        ((WrappedImageReader) value).setOnImageAvailableListener(new ListenerRelay(20, this, listener), executor);
    }

    @Override
    public int getWidth() {
        return ((WrappedImageReader) value).getWidth();
    }

    /**
     * Returns the byte as 0 to 255; end of stream throws instead of returning -1.
     */
    @Override
    public short readUInt8() throws IOException {
        int read = ((InputStream) value).read();
        if (read == -1) {
            throw new EndOfStreamException();
        }
        return (short) read;
    }

    @Override
    public int getMaxImages() {
        return ((WrappedImageReader) value).getMaxImages();
    }

    /**
     * Kind 0 closes the resource held in value on failure, mirroring onSuccess, where kind 0 does
     * nothing; other kinds ignore failures.
     */
    @Override
    public void onFailure(Throwable error) {
        switch (kind) {
            case 0:
                ((CloseableResource) value).close();
                return;
            default:
                return;
        }
    }

    @Override
    public void clearOnImageAvailableListener() {
        ((WrappedImageReader) value).clearOnImageAvailableListener();
    }

    /**
     * A zero velocity returns false and leaves any running fling alone; otherwise the current
     * scroll animation is aborted first and the velocity is truncated to int.
     */
    @Override
    public boolean startFling(float velocity) {
        if (velocity == 0.0F) {
            return false;
        }
        stopFling();
        ((NestedScrollView) value).fling((int) velocity);
        return true;
    }

    /**
     * Big-endian: the first byte read is the high byte, so bytes 0x01 then 0x02 give 258. Reading
     * into high first fixes that order.
     */
    @Override
    public int readUInt16() throws IOException {
        int high = readUInt8() << 8;
        return readUInt8() | high;
    }

    /**
     * A null token clears every pending hover callback. If the hovered menu is not showing nothing
     * is scheduled; otherwise the menu after it, or null if it is last, is passed to a callback
     * posted 200 ms later with the menu as its token.
     */
    @Override
    public void onItemHoverEnter(MenuModel menu, MenuItemModel item) {
        CascadingPopup popup = (CascadingPopup) value;
        Handler handler = popup.subMenuHoverHandler;
        handler.removeCallbacksAndMessages(null);
        ArrayList menus = popup.showingMenus;
        int size = menus.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (menu == ((CascadingMenuInfo) menus.get(i)).menu) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        index++;
        CascadingMenuInfo nextInfo = index < menus.size() ? (CascadingMenuInfo) menus.get(index) : null;
        handler.postAtTime(new CallbackRunnable(this, nextInfo, item, menu, 9), menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public boolean onOpenSubMenu(MenuModel subMenu) {
        ActionPresenter presenter = (ActionPresenter) value;
        // The presenter's own menu is not treated as a submenu to open, so false is returned
        // without asking the callback.
        if (subMenu == presenter.menu) {
            return false;
        }
        PresenterCallback callback = presenter.callback;
        if (callback != null) {
            return callback.onOpenSubMenu(subMenu);
        }
        return false;
    }

    /**
     * Removes only callbacks posted with this menu as the token, cancelling the delayed callback
     * scheduled by onItemHoverEnter.
     */
    @Override
    public void onItemHoverExit(MenuModel menu, MenuItem item) {
        ((CascadingPopup) value).subMenuHoverHandler.removeCallbacksAndMessages(menu);
    }

    /**
     * Returns how many bytes were actually skipped; a negative request skips nothing. When
     * InputStream.skip makes no progress, one read tells end of stream apart from a stalled skip
     * and counts as one skipped byte. Example: skip(10) with 4 bytes left returns 4.
     */
    @Override
    public long skip(long total) throws IOException {
        InputStream stream = (InputStream) value;
        if (total < 0L) {
            return 0L;
        }
        long remaining;
        long skipped;
        for (remaining = total; remaining > 0L; remaining -= skipped) {
            skipped = stream.skip(remaining);
            if (skipped <= 0L) {
                if (stream.read() == -1) {
                    break;
                }
                skipped = 1L;
            }
        }
        return total - remaining;
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
        MenuCallback callback = ((ActionMenuView) value).mMenuBuilderCallback;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 13: {
                // "1" followed by the source code of each consent type
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentSource consentSource = (ConsentSource) ((EnumMap) value).get(consentType);
                    if (consentSource == null) {
                        consentSource = ConsentSource.UNSET;
                    }
                    // Missing entries are written as UNSET's code, so every consent type
                    // contributes one code in declaration order.
                    sb.append(consentSource.code);
                }
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public int getImageFormat() {
        return ((WrappedImageReader) value).getImageFormat();
    }

    @Override
    public float getScaledScrollFactor() {
        // Negates the view's vertical scroll factor.
        return -((NestedScrollView) value).getVerticalScrollFactorCompat();
    }

    @Override
    public ImageFrame acquireNextImage() {
        return toImageInfo(((WrappedImageReader) value).acquireNextImage());
    }

    @Override
    public void stopFling() {
        ((NestedScrollView) value).mScroller.abortAnimation();
    }

    public NodeInfo findFocus(int focus) {
        return null;
    }
}

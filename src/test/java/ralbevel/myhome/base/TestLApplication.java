package ralbevel.myhome.base;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.soloader.SoLoader;

import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import ralbevel.myhome.utils.DoubleClickedUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric uses "Test" + the manifest's application class name when it exists.
 * SoLoader in test mode (no native libraries under Robolectric) and Fresco on Java heap buffers,
 * with its work done in the calling thread, so that no image arrives after its test has ended; the
 * preference cache that LApplication keeps statically is dropped, as each test has a new
 * application. When a test ends, the requests still under way are answered and its windows are
 * closed, so that nothing of it reaches the next test.
 */
public class TestLApplication extends LApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field sp = LApplication.class.getDeclaredField("sp");
            sp.setAccessible(true);
            sp.set(null, null);
            // a tap in an earlier test less than a second ago would count as a double tap here
            Field lastClick = DoubleClickedUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
        Fresco.shutDown();
        final Executor direct = Runnable::run;
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setExecutorSupplier(new ExecutorSupplier() {
                    public Executor forLocalStorageRead() { return direct; }
                    public Executor forLocalStorageWrite() { return direct; }
                    public Executor forDecode() { return direct; }
                    public Executor forBackgroundTasks() { return direct; }
                    public Executor forLightweightBackgroundTasks() { return direct; }
                })
                .setNetworkFetcher(new BaseNetworkFetcher<FetchState>() {
                    @Override
                    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
                        return new FetchState(consumer, context);
                    }

                    @Override
                    public void fetch(FetchState state, NetworkFetcher.Callback callback) {
                        try {
                            HttpURLConnection c = (HttpURLConnection) new URL(state.getUri().toString()).openConnection();
                            callback.onResponse(c.getInputStream(), -1);
                        } catch (Exception e) {
                            callback.onFailure(e);
                        }
                    }
                })
                .experiment().setNativeCodeDisabled(true)
                .build());
    }

    @Override
    public void onTerminate() {
        try {
            for (int round = 0; round < 250 && requestsUnderWay(); round++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) views.get(global))) {
                global.getClass().getMethod("removeView", View.class, boolean.class).invoke(global, view, true);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onTerminate();
    }

    private static boolean requestsUnderWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("FinalHttp") && thread.getState() != Thread.State.WAITING) {
                return true;
            }
        }
        return false;
    }
}

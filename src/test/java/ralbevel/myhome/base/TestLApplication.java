package ralbevel.myhome.base;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

/**
 * Robolectric uses "Test" + the manifest's application class name when it exists.
 * SoLoader in test mode (no native libraries under Robolectric) and Fresco on Java heap buffers;
 * the preference cache that LApplication keeps statically is dropped, as each test has a new
 * application.
 */
public class TestLApplication extends LApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field sp = LApplication.class.getDeclaredField("sp");
            sp.setAccessible(true);
            sp.set(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}

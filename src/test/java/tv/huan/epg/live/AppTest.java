package tv.huan.epg.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;
import tv.huan.epg.EPGAPI;
import tv.huan.epg.live.utils.LocalCacheManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startInitialisesImageLoaderPushCachesAndEpg() throws Exception {
        // Robolectric has created the application named in the manifest and run its onCreate.
        assertNotNull(App.getContext());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(JPushInterface.initialised);
        assertEquals(App.getUUID(), JPushInterface.alias);
        assertTrue(JPushInterface.alias.matches("[0-9A-F]{32}"));
        LocalCacheManager.getInstance().write(LocalCacheManager.MAC_DEVICE_REGISTER_FLG, "1");
        assertEquals("1", LocalCacheManager.getInstance().read(LocalCacheManager.MAC_DEVICE_REGISTER_FLG));
        assertTrue(App.isAcr());
        stubserver.StubServer.start();
        // EPGAPI.init gave the factory its context: a facade call reaches the EPG server.
        assertEquals(10, EPGAPI.getInstance().getServicesLists("streamocean", false, null).size());
    }
}

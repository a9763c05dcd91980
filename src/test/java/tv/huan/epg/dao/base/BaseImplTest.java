/*
 * Exercises the HTTP and JSON layer under every EPG call, using a BaseImpl built on the test
 * application. getDataBean fetches a reply, parses it and keeps it in a save file that
 * getDataBeanFromFile reads back. A missing file, a file or reply that is not JSON, an HTTP 404
 * and a refused connection all yield null rather than an exception. The server's own error code
 * comes back inside the bean, and a server that never answers makes the call throw
 * SocketTimeoutException.
 */
package tv.huan.epg.dao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import stubserver.StubServer;
import tv.huan.epg.dao.live.impl.bean.Param;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.tools.FileUtils;

/** The rules under every EPG call: the kept reply, and the replies that give null. */
@RunWith(RobolectricTestRunner.class)
public class BaseImplTest {
    private final BaseImpl base = new BaseImpl(RuntimeEnvironment.getApplication());
    private File saved;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kept/services.txt");
        // Deleted before each test, so the saving test proves the file is new and the failure test
        // starts with no file.
        saved.delete();
    }

    /**
     * Posts the action to any URL with no parameters and parses the reply, so a test can aim at
     * failing endpoints.
     */
    private DataBean callAt(String url) throws SocketTimeoutException {
        return base.parse(base.post(url, "GetServicesBySP", null, null), DataBean.class);
    }

    @Test
    public void aReplyIsKeptInTheSaveFileAndReadBack() throws Exception {
        Param param = new Param();
        param.setCode("streamocean");
        // Both the service count and one service's location must survive the round trip through
        // the file.
        DataBean fetched = base.getDataBean("GetServicesBySP", param, saved.getPath());
        assertTrue(saved.isFile());
        DataBean kept = base.getDataBeanFromFile(saved.getPath());
        assertEquals(fetched.getServices().size(), kept.getServices().size());
        assertEquals(fetched.getServices().get(3).getLocation(), kept.getServices().get(3).getLocation());
        // the StringBuffer path keeps its reply the same way
        saved.delete();
        assertNotNull(base.getDataBeanUseStringBuffer("GetServicesBySP", param, saved.getPath()).getServices());
        assertEquals(10, base.getDataBeanFromFile(saved.getPath()).getServices().size());
    }

    @Test
    public void missingOrBadRepliesGiveNull() throws Exception {
        // No file gives null, and so does a saved HTML page.
        assertNull(base.getDataBeanFromFile(saved.getPath()));
        FileUtils.writeFile("<html>busy</html>", saved.getPath());
        assertNull(base.getDataBeanFromFile(saved.getPath()));
        // not found (HTTP 404), a reply that is not JSON, no server listening
        assertNull(callAt("http://www.epg.example/nothing"));
        assertNull(callAt("http://iptv.example/live/cctv1.m3u8"));
        // Nothing listens on port 1, so the connection is refused and the call returns null.
        assertNull(callAt("http://" + StubServer.address() + ":1/json2"));
        // the server's own error code comes back in the bean
        assertEquals(1, base.getDataBean("NoSuchAction", null, null).getError().getCode());
    }

    @Test(expected = SocketTimeoutException.class)
    public void aServerThatNeverAnswersTimesOut() throws Exception {
        // accepts the connection and stays silent past HttpConnBase's 20 s read timeout
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName(StubServer.address()));
        try {
            callAt("http://" + StubServer.address() + ":" + silent.getLocalPort() + "/json2");
        } finally {
            // Closed in finally because the expected exception leaves the try.
            silent.close();
        }
    }
}

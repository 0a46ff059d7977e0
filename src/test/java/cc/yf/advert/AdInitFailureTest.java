/*
 * Checks the ad layer that App starts when nothing listens at the ad report address. It waits for
 * the one init-failure log line, then runs 5 s more of looper time and expects no timeout line and
 * AdServiceImpl.initialized still false.
 */
package cc.yf.advert;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/** The ad layer that App starts, with the ad server unreachable. */
@RunWith(RobolectricTestRunner.class)
public class AdInitFailureTest {

    @BeforeClass
    public static void pointTheAdServerAtAClosedPort() throws Exception {
        // Binding port 0 on loopback yields a free port. The socket closes when the try block
        // ends, so that port then has no listener and connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("yf.url.https://api.report.example", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    @Test
    public void initFailsOnceWithoutALaterTimeout() {
        // waitFor keeps running the looper until the failure line appears under AdServiceImpl's
        // tag.
        AdServiceImplTest.waitFor(() -> logged("init fail: 获取数据失败"));
        // Five seconds of looper time lets any pending timeout run; it must not log a second
        // failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(logged("init fail: 初始化超时"));
        assertFalse(AdServiceImpl.initialized);
    }

    private static boolean logged(String message) {
        // The message must match exactly, not just contain the text.
        return ShadowLog.getLogsForTag(AdServiceImpl.tag).stream().anyMatch(log -> message.equals(log.msg));
    }
}

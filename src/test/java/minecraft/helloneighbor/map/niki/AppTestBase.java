/*
 * Base of the Robolectric tests: before each test it starts a local HTTP server that the app's own
 * download URLs reach, and after each test it releases any held response and stops the server.
 * start launches ScrollingActivity and runs the main looper until both downloads have answered;
 * binding returns the activity's layout binding with pending bindings applied. Tests change
 * answers or slowPath before launching an activity, because the handler reads them on each
 * request.
 */
package minecraft.helloneighbor.map.niki;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;
import minecraft.helloneighbor.map.niki.utils.PreferenceUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the catalogue server on localhost at the port of the app's model_url: it serves
 * stubs/server, and a path a test puts in answers answers instead (null: 404). A path named
 * slowPath sends half its body, then waits for release. The guide starts turned off.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by request path such as "/model.json"; a key whose value is null gives a 404 even
     * where the file exists.
     */
    final Map<String, byte[]> answers = new HashMap<>();
    String slowPath;
    /**
     * reached opens once the first half of the slow path is written, and release lets the handler
     * write the rest; each latch counts down once, so a test gets one slow response.
     */
    final CountDownLatch reached = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Otherwise the guide fragment would cover the start page in every test.
        PreferenceUtils.setNeedShowGuide(app, false);
        // Only the port is taken from model_url, so the server listens where the app already sends
        // its requests.
        server = HttpServer.create(new InetSocketAddress("localhost", new URL(app.getString(R.string.model_url)).getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = Paths.get("stubs/server", path);
            byte[] body = answers.containsKey(path) ? answers.get(path) : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // -1 means no body; a 200 declares the full length even on the slow path, so the
            // client keeps waiting for the second half instead of seeing the end.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (path.equals(slowPath)) {
                    // Example: a 9-byte body sends bytes 0 to 3 now and bytes 4 to 8 after
                    // release, since 9 / 2 is 4.
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    reached.countDown();
                    release.await();
                    out.write(body, body.length / 2, body.length - body.length / 2);
                } else if (body != null) {
                    out.write(body);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Frees a handler still blocked on release so it ends instead of outliving the test.
        release.countDown();
        server.stop(0);
    }

    /**
     * Idles the main looper, where AsyncTask results and Picasso's images arrive, until condition.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds: each sleeps 25 ms of real time so the server and task threads can run,
        // then advances the looper by 50 ms; after about 5 s of real waiting the assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    static ActivityScrollingBinding binding(ScrollingActivity activity) {
        // Child 0 of the content frame is the activity_scrolling root; the guide fragment, when
        // added, comes after it.
        ActivityScrollingBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        binding.executePendingBindings();
        return binding;
    }

    /**
     * Starts the app and waits for the catalogue and the ads list.
     */
    static ActivityScrollingBinding start() throws InterruptedException {
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        // Waits for the ad as well, so a test sees the ad button in its settled state.
        waitFor(() -> activity.getModel() != null && binding(activity).getAd() != null);
        return binding(activity);
    }
}

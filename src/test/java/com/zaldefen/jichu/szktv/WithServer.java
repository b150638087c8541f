package com.zaldefen.jichu.szktv;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.zaldefen.hyb.hdmm.R;

import companyserver.CompanyServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests against the company's server stand-in, listening where server_url points.
 */
public abstract class WithServer {
	protected CompanyServer server;

	@Before
	public void startServer() throws Exception {
		server = start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static CompanyServer start() throws Exception {
		// Only the port is read from server_url, so the server listens where the app connects.
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
		return new CompanyServer(CompanyServer.DATA, port).start();
	}

	/** Waits for MainActivity's picture sync to end. */
	static void awaitSync() throws InterruptedException {
		// Joins each sync thread for up to 10 s. With no such thread it returns at once, and it
		// never fails on a timeout.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof MainActivity.ServerSyncThread) {
				thread.join(10000);
			}
		}
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the server. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 200 x 25 ms = 5 s; each round idles the main looper so it runs what the app's
		// threads posted.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}
}

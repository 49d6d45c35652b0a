/*
 * Tests ConnectionHandler and ConnectionManager through a Handler on the main looper that keeps a
 * copy of each message it gets. A POST and a failing GET report their start, then their reply or
 * error, and leave no new worker thread alive. Six requests to a socket that never answers start
 * only five until one of them completes.
 */
package com.velvetia.beauty.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvetia.beauty.AppHelper;

import org.junit.Test;

import java.io.FileNotFoundException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConnectionHandlerTest extends AppHelper {

	private final List<Message> messages = new ArrayList<Message>();
	private final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain copies msg, because the looper recycles the original once
			// handleMessage returns.
			messages.add(Message.obtain(msg));
		}
	};

	private long count(int what) {
		return messages.stream().filter(m -> m.what == what).count();
	}

	/** The live threads that run a ConnectionHandler. */
	private static Set<Thread> workers() {
		// Workers are found by a ConnectionHandler frame in their stack, since ConnectionManager
		// starts them as plain unnamed threads.
		Set<Thread> found = new HashSet<Thread>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(ConnectionHandler.class.getName()))
					found.add(thread);
		});
		return found;
	}

	@Test
	public void postAnswersTheReplyAndAnErrorStatusFailsAndTheirThreadsEnd() throws Exception {
		// Threads already running are recorded so that the final check looks only for new ones.
		Set<Thread> before = workers();
		new ConnectionHandler(recorder).post("http://localhost:" + PORT + "/andr/sellers.php?cid=502",
				new Uri.Builder().appendQueryParameter("cid", "502"));
		waitFor(() -> count(ConnectionHandler.DID_SUCCEED) == 1);
		// Message 0 is the POST's DID_START, and message 1 carries the reply text as obj.
		assertEquals(ConnectionHandler.DID_START, messages.get(0).what);
		assertEquals("x#Salma Nour#+201005550161#+201005550162", messages.get(1).obj);

		new ConnectionHandler(recorder).get("http://localhost:" + PORT + "/andr/unknown.php");
		waitFor(() -> count(ConnectionHandler.DID_ERROR) == 1);
		// Messages 2 and 3 belong to the GET, where an HTTP error status arrives as
		// FileNotFoundException.
		assertTrue(messages.get(3).obj instanceof FileNotFoundException);
		// Waits until every ConnectionHandler thread alive was already there before the test.
		waitFor(() -> before.containsAll(workers()));
	}

	@Test
	public void managerRunsFiveAtOnceAndStartsTheNextWhenOneCompletes() throws Exception {
		// Connections to a socket that never answers stay open, so each running request keeps its
		// slot.
		try (ServerSocket silent = new ServerSocket(0)) {
			for (int i = 0; i < 6; i++)
				new ConnectionHandler(recorder).get("http://localhost:" + silent.getLocalPort() + "/");
			// After five starts the sixth must still wait, and the sleep plus one looper pass give
			// a start time to show up.
			waitFor(() -> count(ConnectionHandler.DID_START) == 5);
			Thread.sleep(300);
			waitFor(() -> true);
			assertEquals(5, count(ConnectionHandler.DID_START));

			// Answering the first accepted connection with a 404 completes one handler, and
			// didComplete then starts the queued sixth.
			try (Socket first = silent.accept()) {
				first.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
			}
			waitFor(() -> count(ConnectionHandler.DID_START) == 6);
		}
	}
}

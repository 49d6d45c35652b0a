/*
 * Performs one HTTP request, a text GET, a form POST or an image download, and reports to a
 * Handler with DID_START followed by either DID_SUCCEED or DID_ERROR. get, post and bitmap store
 * the method, URL and form builder through create, which then pushes the object to
 * ConnectionManager. run uses those fields and tells ConnectionManager through didComplete once it
 * has finished. A text result reaches the handler as one String, and an image as a Bitmap.
 */
package com.velvetia.beauty.processing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionHandler implements Runnable {
	
    /**
     * The request kinds are ordered: run sends the text result only for kinds below BITMAP.
     */
    private static final int GET = 0;
	private static final int POST = 1;
	private static final int BITMAP = 4;
	public static final String ANY = "Any";
	/**
	 * These go into Message.what; ResponseHandler switches on them.
	 */
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;
	
	private int method;
	private String urlStr = "";
	private String data;
	/**
	 * Only ever appended to and never cleared, so a second text request on the same object would
	 * add its text to the first.
	 */
	private String output = "";
	private Handler handler;
    private Uri.Builder builder;
	
	/**
	 * Messages are delivered on the thread of this handler's Looper, not on the thread running
	 * run.
	 */
	public ConnectionHandler(Handler handler) {
		super();
		this.handler = handler;
	}
	
	public void start() {};
	
	@Override
	public void run() {
		// prepare() throws if the thread already has a Looper, so each run needs its own thread.
		// The loop() call at the end runs what is left in its queue, then the thread ends.
		Looper.prepare();
		// Sent before the URL is parsed or opened, so an error always follows a start message.
		handler.sendMessage(Message.obtain(handler, DID_START));
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			switch (method) {
			case GET:
				// Timeouts are in milliseconds: 10 s to read and 15 s to connect. The BITMAP
				// branch sets neither.
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(15000);
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = br.readLine();
				while (line != null) {				    
					// readLine drops the line terminators, so a body of "a", newline, "b" becomes
					// "ab".
					output += line;
                    line = br.readLine();
				}
				br.close();
	            break;
			case POST:
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(15000);
			    conn.setRequestMethod("POST");
			    conn.setDoInput(true);
			    conn.setDoOutput(true);
			    
			    // The builder must not be null here; its parameters are sent as a form body, for
			    // example a=1 and b=x y become "a=1&b=x%20y".
			    String query = builder.build().getEncodedQuery();
			    OutputStream os = conn.getOutputStream();
			    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			    writer.write(query);
			    writer.flush();
			    writer.close();
			    os.close();
			    conn.connect();
		        
				BufferedReader br2 = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line2 = br2.readLine();
				while (line2 != null) {				    
					output += line2;
                    line2 = br2.readLine();
				}
				br2.close();
				break;
			case BITMAP:
				conn.setDoInput(true);
				conn.connect();
				InputStream input = conn.getInputStream();
				Bitmap myBitmap = BitmapFactory.decodeStream(input);
				input.close();
				// Sent even when decodeStream returns null, in which case the success message
				// carries a null Bitmap.
				handler.sendMessage(Message.obtain(handler, DID_SUCCEED, myBitmap));
				break;
			}
			// GET and POST report their text here; BITMAP has already sent its result inside the
			// switch.
			if (method < BITMAP) {
				Message msg = Message.obtain(handler, DID_SUCCEED, output);
				handler.sendMessage(msg);
				
			}
		} catch (Exception e) {			
		  	e.printStackTrace();
		  	// The exception itself travels as msg.obj, which ResponseHandler.onFail casts back to
		  	// Exception.
		  	handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}
		// Runs after both success and error, before the thread's last loop().
		ConnectionManager.getInstance().didComplete(this);
		// Quitting before loop means loop drains the queue and returns, instead of blocking the
		// thread forever.
		Looper.myLooper().quitSafely();
		Looper.loop();  // Run the message queue in this thread
	}

	public void destroy() {};
	
	public void get(String urlStr) {
		create(GET, urlStr, null);
	}
	
	public void post(String urlStr, Uri.Builder builder) {
		create(POST, urlStr, builder);
	}
	
	public void bitmap(String urlStr) {
		create(BITMAP, urlStr, null);
	}
	
	/**
	 * The fields are set before push, so the object is complete when it is queued.
	 */
	public void create(int method, String urlStr, Uri.Builder builder) {
		this.method = method;
		this.urlStr = urlStr;
		this.builder = builder;
		ConnectionManager.getInstance().push(this);
	}
}

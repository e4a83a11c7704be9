/*
 * Runs media downloads for a SocketMediaClientCallback. getMedia connects to the service's address
 * and port on a ClientThread and hands the socket to a GetFileTask on a further thread. The task's
 * messages come back through a Handler that calls the callback. The Handler is built without an
 * explicit Looper, so it binds to the thread that creates this object and the callbacks run there.
 */
package com.evvivik.speedit.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

public class SocketMediaClient {

	public static final int		HANDLE_DOWNLOAD_START		= 257;
	public static final int		HANDLE_DOWNLOAD_ERROR		= 258;
	public static final int		HANDLE_DOWNLOAD_PROGRESS	= 259;
	public static final int		HANDLE_DOWNLOAD_FINISH		= 260;
	/**
	 * Error codes carried in arg1 of HANDLE_DOWNLOAD_ERROR. INTERRUPTED comes from GetFileTask I/O
	 * failures and stops; UNKNOW comes from connect or write failures.
	 */
	public static final int		ERROR_INTERRUPTED			= 513;
	public static final int		ERROR_UNKNOW				= 514;
	
	private ClientThread clientThread;
	private SocketMediaClientCallback delegate;
	private static final String TAG = SocketMediaClient.class.getName();
	private Handler handler;

	public SocketMediaClient(SocketMediaClientCallback callback) {
		delegate = callback;
		handler = new Handler(handlerSocketClientCallback);
	}


	/**
	 * Sets the interrupt flag on the current task. Before the socket has connected, getFileTask is
	 * null and this call has no effect.
	 */
	public void stop() {
		if (clientThread != null) {
			clientThread.stopProcess();
		}
	}

	/**
	 * Every case checks delegate for null, and returning true marks each message as handled.
	 */
	Handler.Callback handlerSocketClientCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLE_DOWNLOAD_START:
				if (delegate != null) {
					delegate.onDownloadStarted();
				}
				break;

			case HANDLE_DOWNLOAD_PROGRESS:
				if (delegate != null) {
					int progressValue = msg.arg1;
					delegate.onDownloadProgressUpdate(progressValue);
				}
				break;

			case HANDLE_DOWNLOAD_FINISH:
				if (delegate != null) {

					@SuppressWarnings("unchecked")
					Map<String, Object> uriMap = (Map<String, Object>) msg.obj;
					Uri fileUri = (Uri) uriMap.get("uri");
					delegate.onDownloadFinished(fileUri);
				}
				break;

			case HANDLE_DOWNLOAD_ERROR:
				if (delegate != null) {
					delegate.onDownloadError(msg.arg1);
				}
				break;
			default:
				break;
			}
			return true;
		}
	};


	/**
	 * Each call starts a new thread and replaces clientThread, so stop reaches only the most
	 * recent download.
	 */
	public void getMedia(WiFiP2pMediaService mediaService) {
		clientThread = new ClientThread(handler, mediaService);
		clientThread.start();
	}

	// File Client Thread
	private  class ClientThread extends Thread {
		private  Handler		handler;
		private  InetAddress	groupOwnerAddress;
		private  int			serverPort;
		private  WiFiP2pMediaService mediaService;
		private GetFileTask getFileTask;

		public ClientThread(Handler handler,WiFiP2pMediaService mWiFiP2pMediaService) {
			this.handler = handler;
			this.groupOwnerAddress =mWiFiP2pMediaService.getInetAdress();
			this.serverPort = mWiFiP2pMediaService.getListenPort();
			this.mediaService=mWiFiP2pMediaService;

		}

		private void stopProcess() {
			if(getFileTask !=null){
				getFileTask.setInterrupted();
			}
			
		}

		@Override
		public void run() {
			Socket socket = new Socket();
			try {
				// bind(null) picks an ephemeral local port on any local address.
				socket.bind(null);
				// The connect attempt gives up after 5000 ms.
				socket.connect((new InetSocketAddress(groupOwnerAddress.getHostAddress(), serverPort)), 5000);
				Log.d(TAG, "Client Socket connected on:" + groupOwnerAddress.getHostAddress()+ "   Port:" + serverPort);
				getFileTask = new GetFileTask(socket,handler,mediaService);
                // ClientThread ends right after starting the transfer thread.
                new Thread(getFileTask).start();
                
			} catch (IOException e) {
				e.printStackTrace();
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					Log.e("DEBug","SOCKET EXEPTION ICI 1");
				}
				// Connect failures are reported as ERROR_UNKNOW.
				handler.obtainMessage(HANDLE_DOWNLOAD_ERROR,ERROR_UNKNOW, 0).sendToTarget();
			}
	    }
	     
	}
}

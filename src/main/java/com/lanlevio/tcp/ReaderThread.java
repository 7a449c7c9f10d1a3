/*
 * Runs SocketConnection.runReader on its own thread, passing the connection and this thread
 * object.
 */
package com.lanlevio.tcp;

final class ReaderThread extends Thread {

	final SocketConnection connection;

	ReaderThread(SocketConnection connection) {
		this.connection = connection;
	}

	@Override
	final public void run() {
		SocketConnection.runReader(connection, this);
	}
}

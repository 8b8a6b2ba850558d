package com.calbetor.archer.configure;

public class Configure {
	public static class RunnableConfigure {
		/** Milliseconds to wait for the connection. */
		public static int CONNECT_TIMEOUT = 10000;
		/** Milliseconds to wait for each read. */
		public static int READ_TIMEOUT = 10000;
	}
}

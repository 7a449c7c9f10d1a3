package com.testin.agent.common;

import java.util.Collection;
import java.util.Collections;

public final class AgentConfig {

	/** Gives the channel stats attached to a record of time ts. */
	public interface Tracker {
		Collection<?> collect(long ts);
	}

	/** When the agent may report: in the background, and only on Wi-Fi. */
	public static final class Settings {
		public boolean reportOnBack = true;
		public boolean reportOnlyWifi = false;

		public boolean isReportOnBack() {
			return reportOnBack;
		}

		public boolean isReportOnlyWifi() {
			return reportOnlyWifi;
		}
	}

	private static final Tracker NONE = new Tracker() {
		@Override
		public Collection<?> collect(long ts) {
			return Collections.emptyList();
		}
	};

	public static Tracker iacsTracker = NONE;
	public static Tracker tacsTracker = NONE;
	public static final Settings settings = new Settings();
	public static boolean forceReport = false;

	private AgentConfig() {
	}
}

package com.testin.agent.upload.base;

/**
 * The collector hosts, tried in turn. The system property "testin.apm.hosts"
 * (comma-separated host[:port]) replaces the hosts given, e.g. for tests.
 */
public class CollectorHosts {

	private final String[] hosts;
	private int current;

	public CollectorHosts(String[] hosts) {
		String[] setting = fromSetting();
		// A set property always wins over the hosts given.
		this.hosts = setting == null ? hosts : setting;
	}

	/** The hosts that "testin.apm.hosts" gives, or null when it is not set. */
	public static String[] fromSetting() {
		String setting = System.getProperty("testin.apm.hosts");
		// Unset or blank gives null. Spaces around commas are dropped: " a:1 , b " gives [a:1, b].
		return setting == null || setting.trim().length() == 0 ? null
				: setting.trim().split("\\s*,\\s*");
	}

	public synchronized String current() {
		return hosts[current];
	}

	public synchronized void next() {
		// Wraps round: with 3 hosts, index 2 goes back to 0.
		current = (current + 1) % hosts.length;
	}

	public int size() {
		return hosts.length;
	}
}

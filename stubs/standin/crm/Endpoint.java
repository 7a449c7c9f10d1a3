// Stand-in for the CRM server (not the real service): one endpoint of the in-memory stand-in.
package standin.crm;

/** Answers one path. Return a {@link Reply}, or any result value (JsonElement, Map, List, record), which is sent as ok(result). */
@FunctionalInterface
public interface Endpoint {
	Object handle(Request r, CrmState s);
}

/*
 * Stand-in for the Zendesk Support SDK (zendesk.configurations), which the package registry does
 * not serve. Written from this app's calls; only the members the app uses.
 */
package zendesk.configurations;

/** Settings handed to a Zendesk screen. */
public interface Configuration {
}

/*
 * Marker interface with no members, implemented by ImSessionBase.
 */
package app.im.session;

public interface ImSessionHost {
}

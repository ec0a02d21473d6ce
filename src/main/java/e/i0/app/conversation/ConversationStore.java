/*
 * Declares no members; any implementer satisfies it trivially.
 */
package e.i0.app.conversation;

public interface ConversationStore {
}

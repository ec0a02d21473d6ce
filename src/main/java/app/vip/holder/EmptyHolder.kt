/*
 * Declares an empty class with no members or behavior.
 */
package app.vip.holder

class EmptyHolder

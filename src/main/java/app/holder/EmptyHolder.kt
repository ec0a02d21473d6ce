/*
 * Declares an empty class with no members or behavior.
 */
package app.holder

class EmptyHolder

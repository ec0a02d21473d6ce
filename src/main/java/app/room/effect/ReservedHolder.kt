/*
 * Declares an empty class with no fields or methods.
 */
package app.room.effect

class ReservedHolder {
}

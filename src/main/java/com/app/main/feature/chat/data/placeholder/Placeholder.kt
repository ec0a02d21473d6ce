/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.app.main.feature.chat.data.placeholder

class Placeholder

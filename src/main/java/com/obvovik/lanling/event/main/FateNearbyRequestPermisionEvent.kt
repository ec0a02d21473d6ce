/*
 * Carries no data; its type alone signals a nearby-permission request.
 */
package com.obvovik.lanling.event.main

import com.obvovik.base.event.BaseEvent

class FateNearbyRequestPermisionEvent: BaseEvent() {
}

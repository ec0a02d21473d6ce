// Replacement of Glide's Transition, written from the callers: how a resource is shown once ready.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}

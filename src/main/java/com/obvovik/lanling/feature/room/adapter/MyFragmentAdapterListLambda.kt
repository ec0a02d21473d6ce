/*
 * A function object that returns a new, empty, mutable fragment list on each call.
 */
package com.obvovik.lanling.feature.room.adapter

import androidx.fragment.app.Fragment

object MyFragmentAdapterListLambda : () -> List<Fragment> {
    override fun invoke(): MutableList<Fragment> {
        return mutableListOf()
    }
}

package com.obvovik.lanling.view

import androidx.fragment.app.Fragment

// Creates the initially empty fragment list of MyFragmentAdapter
public object MyFragmentAdapterList : () -> MutableList<Fragment> {
    override fun invoke(): MutableList<Fragment> = ArrayList()
}

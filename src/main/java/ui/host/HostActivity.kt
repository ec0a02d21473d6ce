package ui.host

/** An activity that can host fragments and ask for permissions. */
typealias HostActivity = androidx.fragment.app.FragmentActivity

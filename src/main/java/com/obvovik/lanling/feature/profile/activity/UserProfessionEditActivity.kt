package com.obvovik.lanling.feature.profile.activity

/** The profession editor is the profession chooser. */
typealias UserProfessionEditActivity = UserProfessionChooseActivity

package com.obvovik.lanling.feature.family.fragment.setting

// The settings fragment base of this package lives in family.setting.fragment.
typealias BaseFamilySettingFragment = family.setting.fragment.BaseFamilySettingFragment

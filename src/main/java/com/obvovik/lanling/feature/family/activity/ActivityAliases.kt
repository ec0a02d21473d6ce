/*
 * Lets this package use the family model's FamilyApplyJoinItem by short name.
 */
package com.obvovik.lanling.feature.family.activity

typealias FamilyApplyJoinItem = com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem

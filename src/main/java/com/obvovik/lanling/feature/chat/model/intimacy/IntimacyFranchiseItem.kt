/*
 * Intimacy privilege item that adds nothing to the PrivilegeBean it parses through.
 */
package com.obvovik.lanling.feature.chat.model.intimacy

import com.obvovik.lanling.event.chat.relationship.PrivilegeBean

import `in`.srain.cube.request.JsonData

class IntimacyFranchiseItem(jsonData: JsonData) : PrivilegeBean(jsonData)

package com.obvovik.lanling.feature.family.model;

/** The member filters of a family's member list; type is the value sent to the server. */
public enum FamilyMemberListType {
    TYPE_ALL("all"),
    TYPE_BOY("boy"),
    TYPE_GIRL("girl"),
    TYPE_GUEST("guest"),
    TYPE_MUTE("mute");

    private final String type;

    FamilyMemberListType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

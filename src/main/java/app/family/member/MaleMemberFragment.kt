package app.family.member

/**
 * 家族成员赠送礼物（选用礼物接受者）
 * 获取 男生群成员
 * */
class MaleMemberFragment : BaseMemberFragment() {
    /**
     * Sent as the gender in MemberListRequest for this member list.
     */
    override fun getGender() = "MAN"
}

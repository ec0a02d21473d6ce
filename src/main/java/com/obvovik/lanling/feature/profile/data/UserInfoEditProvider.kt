/*
 * Supplies fixed choice lists for the profile editor's single-item pickers, each built once when
 * the object is first used.
 */
package com.obvovik.lanling.feature.profile.data

import com.obvovik.lanling.feature.view.weight.picker.single.PickerSingleView

/**
 * The choices of the profile pickers. Each choice is saved and shown as its own text, so name and
 * value are the same.
 */
object UserInfoEditProvider {

    /**
     * Keeps the input order and passes the same string as both Item arguments.
     */
    private fun items(names: List<String>) = names.map { PickerSingleView.Item(it, it) }

    /**
     * The range is inclusive, so there are 61 choices from 140cm to 200cm.
     */
    val heightList = items((140..200).map { "${it}cm" })
    /**
     * The range is inclusive, so there are 66 choices from 35kg to 100kg.
     */
    val weightList = items((35..100).map { "${it}kg" })
    val sizeList = items(listOf("A", "B", "C", "D", "E", "F"))
    val glamorPlaceList = items(listOf("眼睛", "嘴唇", "锁骨", "手", "腰", "腿", "笑容"))
    val annualIncomeList = items(listOf("5万以下", "5-10万", "10-20万", "20-30万", "30-50万", "50万以上"))
    val educationDegreeList = items(listOf("高中及以下", "大专", "本科", "硕士", "博士"))
    val emotionStatusList = items(listOf("单身", "恋爱中", "已婚", "离异"))
    val inhabitStatusList = items(listOf("独居", "与父母同住", "与朋友合租"))
    val premaritalLivingList = items(listOf("接受", "不接受", "看情况"))
    /**
     * Holds the same three choices as premaritalLivingList, but as a separate list.
     */
    val acceptDatesList = items(listOf("接受", "不接受", "看情况"))
    val houseList = items(listOf("已购房", "租房", "与父母同住"))
    val carList = items(listOf("已购车", "未购车"))
    val drinkList = items(listOf("不喝酒", "偶尔喝", "经常喝"))
    val cookLevelList = items(listOf("不会做饭", "会做家常菜", "厨艺精湛"))
}

/*
 * Shows a single rule image whose URL arrives in the launching intent under KEY_RULE_IMAGE_URL and
 * is loaded with Glide into the bound image view.
 */
package com.obvovik.lanling.feature.board

import android.os.Bundle

import com.weldeto.haitangjiaoyou.R
import app.base.dialog.ToolbarActivity
import app.databinding.LinearIconBinding
import app.util.CommonUtils
import com.bumptech.glide.Glide
import app.util.ext.createLazy

/**
 * WeekStarBoardActivity writes the URL under this key, and this screen reads it back.
 */
const val KEY_RULE_IMAGE_URL = "key_rule_image_url"

class WeekStarBoardRuleActivity : ToolbarActivity() {

    private val viewBindingLazy = createLazy {
        LinearIconBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Read lazily once the intent is available; the value is null if the extra is missing.
     */
    private val ruleImageUrlLazy = createLazy {
        intent.getStringExtra(KEY_RULE_IMAGE_URL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBindingLazy.value.rootLayout)
        initToolbar()
        setTitle(CommonUtils.getStringRes(R.string.week_star_board))
        Glide.with(this)
            .load(ruleImageUrlLazy.value)
            .into(viewBindingLazy.value.iconImage)
    }

}

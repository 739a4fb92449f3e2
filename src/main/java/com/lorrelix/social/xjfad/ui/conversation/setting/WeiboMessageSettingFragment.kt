package com.lorrelix.social.xjfad.ui.conversation.setting

import androidx.fragment.app.Fragment

/**
 * The Weibo message settings page.
 */
class WeiboMessageSettingFragment : Fragment()

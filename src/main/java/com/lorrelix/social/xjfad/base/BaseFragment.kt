package com.lorrelix.social.xjfad.base

import androidx.fragment.app.Fragment

/**
 * Base of the social module's fragments.
 */
open class BaseFragment : Fragment()

package com.dorbetia.live.home.message.knowledge

import androidx.appcompat.app.AppCompatActivity

/**
 * The FAQ and knowledge screen.
 */
class NewKnowledgeActivity : AppCompatActivity()

/*
 * Serves pager pages by calling the factory at each position; fragmentFactories must be assigned
 * before first use, or access throws.
 */
package com.app.kotlin.tools

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    lateinit var fragmentFactories: List<() -> Fragment>

    override fun getCount() = fragmentFactories.size

    override fun getItem(position: Int) = fragmentFactories[position]()
}

package com.gu.toolargetool

/**
 * A tree structure for storing the results of Bundle introspection.
 */
data class SizeTree(val key: String, val totalSize: Int, val subTrees: List<SizeTree>)

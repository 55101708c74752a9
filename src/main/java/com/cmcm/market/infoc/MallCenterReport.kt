/*
 * Declares a singleton object that has no members.
 */
package com.cmcm.market.infoc

object MallCenterReport

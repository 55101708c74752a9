/*
 * Declares an empty singleton object with no members or state.
 */
package com.app.market.datareport

object MallCenterReport

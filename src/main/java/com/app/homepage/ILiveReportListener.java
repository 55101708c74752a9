/*
 * Declares no callback methods; implementers take on no obligations.
 */
package com.app.homepage;

public interface ILiveReportListener {
}

/*
 * Single-method callback interface whose only member, onFinish, takes no arguments and returns
 * nothing.
 */
package app.live.report;

public interface FinishCallback
{
	void onFinish();
}

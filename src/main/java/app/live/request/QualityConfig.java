/*
 * Bundles an enabled flag with a level and a count, all set together by the constructor.
 */
package app.live.request;

public class QualityConfig {
	public boolean enabled;
	public int level;
	public int count;

	public QualityConfig(boolean enabled, int level, int count) {
		this.enabled = enabled;
		this.level = level;
		this.count = count;
	}

}

/*
 * Holds a sample limit, a collecting flag and a process id; equality compares pid only.
 */
package com.cm.crash;

public class AppStats {
	
    public int sampleLimit = 20;
	public boolean collecting = false;
	public int pid;
	public AppStats()
	{
	}
	
	@Override
	public boolean equals(Object o) {
		AppStats s2 = (AppStats)o;
		if (pid == s2.pid)
			return true;
		else
			return false;
	}
	
	
	
}

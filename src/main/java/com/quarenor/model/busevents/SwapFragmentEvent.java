/*
 * Names the fragment class the swap comes from, plus optional data. The one- and two-argument
 * constructors use request id 0, and the first leaves data null. The three-argument constructor
 * takes the caller's id.
 */
package com.quarenor.model.busevents;

public class SwapFragmentEvent extends BusEvent {
	public final Class originFragment;
	public final Object data;
	
	public SwapFragmentEvent (Class originFragment) {
		super(0);
		this.originFragment = originFragment;
		this.data = null;
	}
	
	public SwapFragmentEvent (Class originFragment, Object data) {
		super(0);
		this.originFragment = originFragment;
		this.data = data;
	}
	
	public SwapFragmentEvent (Class originFragment, Object data, int requestid) {
		super(requestid);
		this.originFragment = originFragment;
		this.data = data;
	}

	@Override
	public String toString() { 
		return "[" + this.getClass().getSimpleName() + " : " + this.originFragment + ", requestid " + this.requestId +"]"; 
	}

}

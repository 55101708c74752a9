/*
 * Groups a tag list and a broadcast list; both start as empty lists rather than null.
 */
package com.cmcm.homepage.bo;

import java.util.ArrayList;
import java.util.List;

public class FondBo {
	public List<FondTagBo> tags= new ArrayList<>();
	public List<FondBroadcastBo> broadcasts= new ArrayList<>();

}

/*
 * Groups tag and broadcast lists, each starting empty rather than null.
 */
package com.app.homepage.bo;

import java.util.ArrayList;
import java.util.List;

public class FondBo {
    public List<FondTagBo> tags = new ArrayList<>();
    public List<FondBroadcastBo> broadcasts = new ArrayList<>();
}

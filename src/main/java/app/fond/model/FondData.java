/*
 * Plain holder for a page number plus tag and broadcast lists, which start empty rather than null.
 */
package app.fond.model;

import com.app.homepage.bo.FondBroadcastBo;
import com.app.homepage.bo.FondTagBo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fond 数据模型
 */
public class FondData {

    public List<FondTagBo> tags = new ArrayList<>();

    public List<FondBroadcastBo> broadcasts = new ArrayList<>();

    public int page;
}

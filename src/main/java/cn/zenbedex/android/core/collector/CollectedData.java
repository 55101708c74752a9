package cn.zenbedex.android.core.collector;

import java.io.Serializable;

/**
 * The collected values of one report: each field a ValueHolder marked with its report name
 * (annotation.JsonField); the report builder reads them by reflection.
 */
public class CollectedData implements Serializable {
}

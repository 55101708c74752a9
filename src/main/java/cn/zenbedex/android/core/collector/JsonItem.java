package cn.zenbedex.android.core.collector;

public abstract class JsonItem {
    public abstract String toJson();
}

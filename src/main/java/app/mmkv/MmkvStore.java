package app.mmkv;

import android.content.Context;

import com.app.common.sp.SharedPreferencesStore;
import com.tencent.mmkv.MMKV;

/**
 * A named MMKV store, opened for one process or for several, with its old SharedPreferences of the
 * same name imported on first use.
 */
public class MmkvStore extends SharedPreferencesStore {
    public MmkvStore(MMKV mmkv) {
        super(mmkv);
    }

    public static MmkvStore open(Context context, String name) {
        return new MmkvStore(SharedPreferencesStore.getByNameWithMigration(context, name).mmkv);
    }

    public static MmkvStore openMultiProcess(Context context, String name) {
        return new MmkvStore(SharedPreferencesStore.getMultiProcessByNameWithMigration(context, name).mmkv);
    }

    /** The process-wide default store. */
    public static MmkvStore openDefault() {
        return new MmkvStore(SharedPreferencesStore.getGlobal().mmkv);
    }
}

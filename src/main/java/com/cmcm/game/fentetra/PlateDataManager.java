/*
 * Lazily created singleton holding the current FenteTraData, so any caller can read it or change a
 * plate's state in place.
 */
package com.cmcm.game.fentetra;

import com.cmcm.game.fentetra.data.FenteTraData;

public class PlateDataManager {

    public FenteTraData plateData;

    public static PlateDataManager mInstance;
    /**
     * Created on the first call, with the null check repeated under the class lock.
     */
    public static PlateDataManager getInstance() {
        if (mInstance == null) {
            synchronized (PlateDataManager.class) {
                if (mInstance == null) {
                    mInstance = new PlateDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Requires setData to have been called first; a null entry at index is skipped.
     */
    public void setItemState(int state, int index) {
        if (plateData.plates.get(index) != null) {
            plateData.plates.get(index).state = state;
        }
    }


    public void setData(FenteTraData data) {
        plateData = data;
    }
    public FenteTraData getData() {
        return plateData;
    }
}

/*
 * Holds one shared FenteTraData for the process. Callers install it with setData, read it with
 * getData, and update one plate's score in place through setPlateScore.
 */
package com.app.game.fentetra;

import com.app.game.fentetra.data.FenteTraData;

/**
 * Process-wide holder of the current fentetra data, created once via double-checked getInstance.
 */
public class PlateDataManager {
    public static PlateDataManager mInstance;
    public FenteTraData fenteTraData;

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
     * Needs setData called first and position within mPlateList bounds. An empty slot (null
     * element) is skipped rather than written.
     */
    public void setPlateScore(int score, int position) {
        if (fenteTraData.mPlateList.get(position) != null) {
            fenteTraData.mPlateList.get(position).mScore = score;
        }
    }

    public void setData(FenteTraData data) {
        this.fenteTraData = data;
    }

    public FenteTraData getData() {
        return fenteTraData;
    }
}

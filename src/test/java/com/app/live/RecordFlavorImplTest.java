package com.app.live;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.RectF;

import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;

import app.common.util.display.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordFlavorImplTest {

    @Test
    public void hostQuadSitsOnTheModesHostSeatAndSamplesTheEncodedPart() {
        Application app = RuntimeEnvironment.getApplication();
        int width = DisplayUtil.getScreenWidth(app);
        int height = DisplayUtil.getScreenHeight(app);
        RecordFlavorImpl flavor = new RecordFlavorImpl();

        // Nine seats: the host's grid cell; six seats: the big seat 0 (stream 0's in every mode but nine).
        assertSameCentre(Beam9DimensUtils.getNineGridRect(Beam9DimensUtils.NINE_HOST_INDEX, app),
                flavor.getNineBeamShowRect1(width, height, 720, 1280, 0, 0, 720, 1280, false, true, 9).mVerRect, width, height);
        assertSameCentre(Beam9DimensUtils.getSixModeRect(0, app),
                flavor.getNineBeamShowRect1(width, height, 720, 1280, 0, 0, 720, 1280, false, true, 6).mVerRect, width, height);

        // Two seats: a half-width slice of the 720x1080 part the encoder keeps, mirrored for the front camera only.
        Drawable2d front = flavor.getNineBeamShowRect1(width, height, 720, 1280, 0, 0, 720, 1080, true, true, 2);
        assertEquals(0.875f, front.texCoordArray.get(0), 0.001f);
        assertEquals(0.125f, front.texCoordArray.get(2), 0.001f);
        Drawable2d back = flavor.getNineBeamShowRect1(width, height, 720, 1280, 0, 0, 720, 1080, true, false, 2);
        assertEquals(0.125f, back.texCoordArray.get(0), 0.001f);
    }

    private static void assertSameCentre(Rect seat, RectF quad, int width, int height) {
        assertEquals(seat.exactCenterX(), (quad.centerX() + 1f) / 2f * width, 1.5f);
        assertEquals(seat.exactCenterY(), (1f - quad.centerY()) / 2f * height, 1.5f);
    }
}

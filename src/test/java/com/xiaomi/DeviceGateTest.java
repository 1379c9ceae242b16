/*
 * Checks that checkIsXiaomi answers false on the default Robolectric device and true once
 * XiaomiDevice has presented the maker, the MIUI property and the Xiaomi apps.
 */
package com.xiaomi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ecosys.gameservice.MiGameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceGateTest {
    @Test
    public void onlyAXiaomiPhoneTakesTheXiaomiRoute() {
        assertFalse(MiGameService.getInstance().checkIsXiaomi());
        XiaomiDevice.present(RuntimeEnvironment.getApplication());
        assertTrue(MiGameService.getInstance().checkIsXiaomi());
    }
}

package com.braretix.mobile.chinaqi.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontUtilTest {

	@Test
	public void theAppFontComesFromItsAsset() {
		FontUtil.initTypeface(RuntimeEnvironment.getApplication());
		assertEquals("font/wqy-microhei.ttc", shadowOf(FontUtil.getWQYTypeface()).getFontDescription().getFamilyName());
	}
}

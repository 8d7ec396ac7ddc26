package com.braretix.mobile.leju_common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void blankIsNullEmptyOrWhitespaceOnly() {
		assertTrue(StringUtil.isBlank(null));
		assertTrue(StringUtil.isBlank(""));
		assertTrue(StringUtil.isBlank(" \t\n"));
		assertFalse(StringUtil.isBlank(" x"));
	}

	@Test
	public void emailNumberAndHexTakeOnlyTheirOwnFormAndNeverBlank() {
		assertTrue(StringUtil.isEmail("a.b-c@mail.example.com"));
		assertFalse(StringUtil.isEmail("a@b"));
		assertFalse(StringUtil.isEmail(" "));
		assertTrue(StringUtil.isNumber("0123"));
		assertFalse(StringUtil.isNumber("12a"));
		assertFalse(StringUtil.isNumber(""));
		assertTrue(StringUtil.isOx("1aF0"));
		assertFalse(StringUtil.isOx("1g"));
		assertFalse(StringUtil.isOx(null));
	}

	@Test
	public void httpUrlIsHttpOrHttpsInAnyCase() {
		assertTrue(StringUtil.isHttpUrl("http://host/a"));
		assertTrue(StringUtil.isHttpUrl("HTTPS://host/a"));
		assertFalse(StringUtil.isHttpUrl("ftp://x"));
		assertFalse(StringUtil.isHttpUrl("http:"));
		assertFalse(StringUtil.isHttpUrl(null));
	}

	@Test
	public void locationE6GetsItsDotBeforeTheLastSixDigits() {
		assertEquals("116.397128", StringUtil.LocationE6ToLocationE1("116397128"));
	}

	@Test
	public void combineDropsEmptyPartsAndPutsTheSeparatorOnlyBetweenTheRest() {
		assertEquals("a-b", StringUtil.CombineString("a", "b", "-"));
		assertEquals("b", StringUtil.CombineString(null, "b", "-"));
		assertEquals("a", StringUtil.CombineString("a", "", "-"));
		assertNull(StringUtil.CombineString("", null, "-"));
		assertEquals("a-b", StringUtil.CombineString("a", "", "b", "-"));
		assertNull(StringUtil.CombineString("", null, "", "-"));
	}

	@Test
	public void replaceBlankTakesOutSpacesTabsAndLineBreaks() {
		assertEquals("abcd", StringUtil.ReplaceBlank(" a b\tc\r\nd "));
		assertNull(StringUtil.ReplaceBlank(null));
	}
}

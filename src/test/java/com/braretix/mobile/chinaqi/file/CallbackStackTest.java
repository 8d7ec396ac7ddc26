/*
 * Checks that CallbackStack gives back the most recently added url first, skips empty urls, and
 * returns null once drained.
 */
package com.braretix.mobile.chinaqi.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CallbackStackTest {

	@Test
	public void theNewestRequestIsServedFirstAndEmptyUrlsAreDropped() {
		CallbackStack stack = new CallbackStack();
		stack.addUrl("http://host/first.png", null, 0, 0);
		// An empty url must not be stored, so only two entries come back.
		stack.addUrl("", null, 0, 0);
		stack.addUrl("http://host/second.png", null, 0, 0);
		assertEquals("http://host/second.png", stack.getMap().get("url"));
		assertEquals("http://host/first.png", stack.getMap().get("url"));
		assertNull(stack.getMap());
	}
}

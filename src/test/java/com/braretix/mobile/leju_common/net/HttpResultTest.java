package com.braretix.mobile.leju_common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

public class HttpResultTest {

	@Test
	public void theBodyIsKeptAsTextAndAsAStream() throws Exception {
		byte[] body = "{\"aqi\":\"42\",\"aqi_status\":\"优\"}".getBytes(StandardCharsets.UTF_8);
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setEntity(new InputStreamEntity(new ByteArrayInputStream(body)));

		HttpResult result = new HttpResult(response);
		assertEquals(200, result.getStatus());
		assertEquals("{\"aqi\":\"42\",\"aqi_status\":\"优\"}", result.getResult());
		assertArrayEquals(body, result.getInputStream().readAllBytes());
	}
}

/*
 * Holds pending image requests as maps with url, callback, width and height keys, which getMap
 * serves newest first. addUrl drops a null or empty URL. Once eight or more requests are queued,
 * it first removes older entries whose URL matches, ignoring case.
 */
package com.braretix.mobile.chinaqi.file;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

// 堆栈 回调类
// 由于图片加载的优先级，就是要让 后压入的图片优先从栈顶取出来 所以必须采用 栈的方式实现
public class CallbackStack {

	private Stack<Map<String, Object>> callbacks = new Stack<Map<String, Object>>();

	// 压入栈顶
	void addUrl(String url, ImageCallback callback, Integer width,
			Integer height) {
		if (clearUrl(url)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("url", url);
			map.put("callback", callback);
			map.put("width", width);
			map.put("height", height);
			// add appends to the end of the underlying Vector, which is the top that pop reads.
			callbacks.add(map);
		}
	}

	// 从栈顶弾出
	Map<String, Object> getMap() {
		// Returns null when the stack is empty.
		if (callbacks.size() > 0) {
			Map<String, Object> map = callbacks.pop();
			if (map != null) {
				return map;
			} else {
				getMap();
			}
		}
		return null;
	}

	// 清除即将要加入的 Map对象 存在于Vector中 ImageCallback 匹配URl 如果匹配上 则
	// 清除 之 （删除）

	private boolean clearUrl(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}
		// Example: with 10 entries the scan checks indices 0 and 1, the two oldest; after a
		// removal the same index is checked again against the shorter list.
		if (callbacks.size() >= 8) {
			int i = 0;
			Map<String, Object> map_ = callbacks.get(i);
			while (map_ != null) {
				String url_ = (String) map_.get("url");
				if (url.equalsIgnoreCase(url_)) {
					callbacks.remove(i);
				} else {
					i++;
				}
				map_ = null;
				if (i < callbacks.size() - 8) {
					try {
						map_ = callbacks.get(i);
					} catch (Exception e) {
						map_ = null;
					}
				}
			}
		}

		return true;
	}

}

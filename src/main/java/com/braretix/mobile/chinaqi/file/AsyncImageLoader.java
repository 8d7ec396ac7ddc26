/*
 * Loads bitmaps for URLs from three places in turn: a map of soft references in memory, a PNG file
 * on external storage, then the network. loadBitmap answers at once through the callback from
 * memory or disk. On a miss it queues the request on a CallbackStack and starts a worker if none
 * is alive. doThread pops the newest request, downloads it on a low-priority thread, optionally
 * scales it, and stores it on disk and in the map. It then posts the result to the Handler, which
 * calls back and runs doThread again, so requests are served one at a time until the stack is
 * empty.
 */
package com.braretix.mobile.chinaqi.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 观察者设计模式
// 注意：如果要用该类  必须在退出应用的时候调用recycle（）方法
public class AsyncImageLoader {

	// 缓存图片的会话，界面线程与下载线程都会读写
	private Map<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	// 读取与连接的超时时间（毫秒）
	private final int TIMEOUT_READIMAGE = 30000;
	private final int TIMEOUT_CONNECTION = 30000;

	// 回调 堆栈
	private CallbackStack callbackStack = new CallbackStack();
	// 更新线程
	private Thread thread = null;
	// 当前 取用的map
	private Map<String, Object> current_map = null;

	// 构造函数
	public AsyncImageLoader() {
	}

	// 运行线程
	private void doThread() {
		// Takes the most recently added request; null means the stack is empty and the chain of
		// workers stops here.
		current_map = callbackStack.getMap();
		if (current_map != null) {
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
			// The anonymous thread's fields copy url, callback and sizes from current_map while it
			// is constructed, so a later doThread that replaces current_map does not change this
			// worker's request.
			thread = new Thread() {
				String url = (String) current_map.get("url");
				ImageCallback callback = (ImageCallback) current_map
						.get("callback");
				Integer width = (Integer) current_map.get("width");
				Integer height = (Integer) current_map.get("height");

				@Override
				public void run() {
					// The cache path is built from the last URL segment; see UrlDirectoryCheck.
					String picDirectory = LocalFileAndDirectory
							.UrlDirectoryCheck(url);
					Bitmap tempBitmap = LoadPicture(url);
					if(tempBitmap != null) {						
						// Scaling runs only when both sizes are positive; a view not yet laid out
						// reports 0, and the downloaded size is then kept. A scaling failure also
						// keeps the unscaled bitmap.
						if (width > 0 && height > 0) {
							try {
								tempBitmap = Bitmap.createScaledBitmap(
										tempBitmap, width, height, true);
							} catch (Exception e) {
							}
						}
						LocalFileAndDirectory.SaveBitmap(picDirectory,
								tempBitmap);
						imageCache
								.put(url, new SoftReference<Bitmap>(tempBitmap));
					}
					// The message is sent even when the download failed, so the handler still runs
					// doThread and the rest of the queue keeps moving.
					Message message = Message.obtain();
					message.what = 0;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("url", url);
					map.put("callback", callback);
					map.put("bitmap", tempBitmap);
					message.obj = map;
					handler.sendMessage(message);
				}
			};
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * the loader, and callbacks arrive on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				try {
					Map<String, Object> map = (Map<String, Object>) msg.obj;

					String url = (String) map.get("url");
					ImageCallback callback = (ImageCallback) map
							.get("callback");
					Bitmap tempBitmap = (Bitmap) map.get("bitmap");
					if (tempBitmap != null) {
						callback.imageLoaded(tempBitmap, url);
					}
				} catch (Exception e) {
				}
				// Starting the next worker from here chains downloads one after another.
				doThread();
			}
		}

	};


	
	/**
	 * Returns the bitmap when it is in memory or on disk, after passing it to the callback.
	 * Otherwise it returns null, and the callback fires later from the Handler only if the
	 * download succeeds. Example: the first call for a URL returns null and queues it, and a later
	 * call after the download is served from the map.
	 */
	public Bitmap loadBitmap(final String imageUrl, final int width,
			final int height, final ImageCallback callback) {
		
		Bitmap resultBitmap;
		
		// A cleared soft reference falls through to the disk lookup.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				callback.imageLoaded(softReference.get(), imageUrl);
				resultBitmap = softReference.get();
				return resultBitmap;
			}
		}
		String picDirectory = LocalFileAndDirectory
				.UrlDirectoryCheck(imageUrl);

		Bitmap tempBitmap = LocalFileAndDirectory.GetBitmap(picDirectory);
			
		if(tempBitmap != null){
			imageCache.put(imageUrl, new SoftReference<Bitmap>(tempBitmap));
			resultBitmap = tempBitmap ;
			callback.imageLoaded(tempBitmap, imageUrl);			
		}else{
			resultBitmap = null;
			callbackStack.addUrl(imageUrl, callback, width, height);
			// A running worker will reach this request through the Handler chain, so a new one
			// starts only when none is alive.
			if (thread == null || !thread.isAlive()) {
				doThread();
			}
		}
		
		return resultBitmap;
		
  	}

	// 通过网络获取图片
	public Bitmap LoadPicture(String urlString) {
		// Returns null for a null URL, any connection or read failure (each timeout is 30000 ms),
		// or data BitmapFactory cannot decode.
		Bitmap bitmap = null;
		if (urlString == null) {
			return bitmap;
		}
		try {
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			conn.setReadTimeout(TIMEOUT_READIMAGE);
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	
	// 退出程序时调用 回收资源
	public void recycle() {
		// Recycles each bitmap still reachable through the cache; the map itself is left as it is.
		Collection<SoftReference<Bitmap>> col_bmp = imageCache.values() ; 
		for(SoftReference<Bitmap> soft : col_bmp){
			Bitmap bm =  soft.get() ;
			if(bm != null){
				bm.recycle();
			}
		}
	}
	
}

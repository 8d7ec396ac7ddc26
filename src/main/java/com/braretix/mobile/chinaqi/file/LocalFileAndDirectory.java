/*
 * Static helpers for the on-disk image cache in a fixed folder on external storage. They map a URL
 * to a file path, write a bitmap as PNG, read it back, and prune or delete directories. Each read
 * or write sets the file's modification time to now. delExpiredFiles deletes files that are empty
 * or older than 3.5 days, so it removes images that have not been read or written recently.
 */
package com.braretix.mobile.chinaqi.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// 检测SD卡中是否存在图片缓存 如果存在的话，应首先从SD卡中获取图片并返回，如果遇到网络问题则不需要执行网络连接请求
public class LocalFileAndDirectory {

	/**
	 * Evaluated once when the class loads, from the external storage root.
	 */
	static final String IMAGE_DIR_PATH =
			Environment.getExternalStorageDirectory() 
					+ File.separator 
					+ "Android" 
					+ File.separator
					+ "chinaqi" 
					+ File.separator + "data";

	// 路径作为参数传入，并且返回。用于像默认参数那样创建相应的目录。
	public static String getCurrentPath(String path) {
		// mkdirs creates any missing parents and just returns false if the directory already
		// exists, so repeated calls raise no error.
		File file = new File(path);
		file.mkdirs();
		return path;
	}

	

	// 定期快速清除本地 文件和目录
	// 清除过期文件，走迭代
	public static boolean delExpiredFiles(File f) {
		// Returns false, leaving the rest of this level unvisited, as soon as a subdirectory call
		// fails. 302400000 ms is 3.5 × 24 × 3600 × 1000.
		boolean flag = false;
		try {
			if (f.exists()) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {

					if (files[i].isDirectory()) {
						if (!delExpiredFiles(files[i])) {
							return flag;
						}
					} else {
						if(files[i].length() <=0 || files[ i ].lastModified() < (System.currentTimeMillis() - 302400000L ) ){//3.5天
							files[i].delete() ;
						}
					}
				}
				if(f.length() <= 0 ){
					f.delete() ;
				}
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}
	
	// 高速 清除本地 文件和目录
	// 清除目录(包括目录下的子目录的文件)
	public static boolean delDir(File f) {
		// Deletes depth first, because File.delete removes a directory only once it is empty.
		// Returns true once the walk completes, and false if f is missing, a nested call fails or
		// an exception is thrown.
		boolean flag = false;
		try {
			if (f.exists()) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {

					if (files[i].isDirectory()) {
						if (!delDir(files[i])) {
							return flag;
						}
					} else {
						files[i].delete();
					}
				}
				f.delete();
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	public static String UrlDirectoryCheck(String imageUrl) {
		// Keeps only the text after the last slash, so URLs sharing a file name share one cache
		// file. Example: a URL ending in /img/logo.png maps to IMAGE_DIR_PATH + "/logo.png.dat".
		// It also creates the cache directory.
		String[] imageName = imageUrl.split("/");
		String directoryCheckLocation = IMAGE_DIR_PATH;
		File newDir = new File(directoryCheckLocation);
		newDir.mkdirs();
		String picName = imageName[imageName.length - 1];
		directoryCheckLocation += "/" + picName + ".dat";
		return directoryCheckLocation;
	}

	/**
	 * Replaces any existing file and writes the bitmap as PNG; IOExceptions are only printed, and the
	 * file is closed.
	 */
	public static void SaveBitmap(String picDirectory, Bitmap imageBitmap) {
		File tempFile = new File(picDirectory);
		if (tempFile.exists()) {
			tempFile.delete();
		}
		FileOutputStream fos = null;
		try {
			tempFile.createNewFile();
			// The fresh timestamp keeps the file out of delExpiredFiles' age cut-off, and the
			// write below also updates it.
			tempFile.setLastModified((System.currentTimeMillis())) ;
			fos = new FileOutputStream(tempFile);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole encoded image is held in memory and then written in one call.
			imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] writeByte = baos.toByteArray();
			fos.write(writeByte);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException closeError) {
			}
		}
	}

	/**
	 * Returns null when the file is missing or cannot be decoded. Reading it refreshes the
	 * modification time, so images in use do not expire.
	 */
	public static Bitmap GetBitmap(String picDirectory) {
		File file = new File(picDirectory);
		Bitmap bm = null;
		// 防止本地缓存已经被删除，就需要初始Bm 否则引发空指针异常
		if (file.exists()) {
			file.setLastModified((System.currentTimeMillis())) ;
			try {
				FileInputStream fis = new FileInputStream(file);
				bm = BitmapFactory.decodeFileDescriptor(fis.getFD());
				fis.close();
			} catch (Exception e) {
				bm = null ;
			}
		}		
		return bm;
	}
	
 
	/**
	 * inSampleSize n decodes roughly 1/n of each dimension; for example, 2 turns a 400×400 image
	 * into 200×200.
	 */
	public static Bitmap GetBitmap(String picDirectory,int  sizeNumber) {
		BitmapFactory.Options ops = new  BitmapFactory.Options() ;
		ops.inSampleSize = sizeNumber ;
		File file = new File(picDirectory);
		Bitmap bm = null;
		// 防止本地缓存已经被删除，就需要初始Bm 否则引发空指针异常
		if (file.exists()) {
			file.setLastModified((System.currentTimeMillis())) ;
			try {
				bm = BitmapFactory.decodeFile(picDirectory, ops) ;
			} catch (Exception e) {
				bm = null ;
			}
		}		
			
		return bm;
	}
}

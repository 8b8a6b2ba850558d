/*
 * Creates, checks, reads and writes named files through one shared instance that keeps the first
 * Context it is given. Every path comes from ExternalOverFroyoUtils.getDiskCacheDir.
 * createExternalFile places the file inside the directory returned for an empty name, while the
 * check, read and write pass the name itself to that helper. Read and write lock on the instance
 * so they do not interleave. Each of the four file methods throws a RuntimeException for a null or
 * empty name.
 */
package com.dalrerio.mixsdk.sdk.did.utils.sdcard;

import android.content.Context;
import android.text.TextUtils;

import com.dalrerio.mixsdk.analyse.sdk.utils.ExternalOverFroyoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * @Description:SDcard读写的入口,它告诉用户要写的文件在哪个路径下
 * @Notice:只需要创建文件名、读取文件的内容、写入内容操作
 */
public class ExternalOverFroyoManager {
	private Context context = null;
	/**
	 * Created lazily without locking; later calls return this object and ignore the Context they
	 * pass.
	 */
	private static ExternalOverFroyoManager mExternalOverFroyoManager = null;

	private ExternalOverFroyoManager(Context con) {
		this.context = con;
	}

	public static ExternalOverFroyoManager getInstance(Context con) {
		if (mExternalOverFroyoManager == null) {
			mExternalOverFroyoManager = new ExternalOverFroyoManager(con);
		}
		return mExternalOverFroyoManager;
	}

	/**
	 * @Notice:创建文件
	 * @param uniqueName
	 *            :创建的文件名(待定)
	 */
	public boolean createExternalFile(String uniqueName) {
		if (uniqueName == null || "".equals(uniqueName)
				|| TextUtils.isEmpty(uniqueName)) {
			throw new RuntimeException("the uniqueName not be wallow null");
		}
		File fileDir = ExternalOverFroyoUtils.getDiskCacheDir(this.context, "");
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File needCreate = new File(fileDir.getAbsolutePath() + File.separator
				+ uniqueName);
		// Returns true only when the file is made here; an existing file or an IOException both
		// give false.
		if (!needCreate.exists()) {
			try {
				return needCreate.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * @Notice:文件是否存在 判断文件是否存在
	 */
	public boolean isExsitFile(String uniqueName) {
		if (uniqueName == null || "".equals(uniqueName)
				|| TextUtils.isEmpty(uniqueName)) {
			throw new RuntimeException("the uniqueName not be wallow null");
		}
		File fileDir = ExternalOverFroyoUtils.getDiskCacheDir(this.context,
				uniqueName);
		// A directory with this name counts as absent, because only a regular file passes.
		return fileDir.exists() && fileDir.isFile();
	}

	/**
	 * @Notice:读取外存储的内容
	 */
	public String readExternalFile(String uniqueName) {
		// Stays null if the file is missing or unreadable, since the exception is only printed.
		String content = null;
		synchronized (this) {
			if (uniqueName == null || "".equals(uniqueName)
					|| TextUtils.isEmpty(uniqueName)) {
				throw new RuntimeException("the uniqueName not be wallow null");
			}
			File needRead = ExternalOverFroyoUtils.getDiskCacheDir(
					this.context, uniqueName);
			try (BufferedReader bufReader = new BufferedReader(new FileReader(
						needRead))) {
				String line;
				StringBuffer contentSb = new StringBuffer();
				// readLine drops line terminators and nothing is put back, so "a\nb" reads back as
				// "ab".
				while ((line = bufReader.readLine()) != null) {
					contentSb.append(line);
				}

				content = contentSb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return content;
	}

	/**
	 * @Notice:将内容保存到外存储
	 * @param uniqueName
	 *            :操作的文件名
	 * @param content
	 *            :写入的内容
	 */
	public void writeExternalFile(String uniqueName, String content) {
		synchronized (this) {
			if (uniqueName == null || "".equals(uniqueName)
					|| TextUtils.isEmpty(uniqueName)) {
				throw new RuntimeException("the uniqueName not be wallow null");
			}
			File needWrite = ExternalOverFroyoUtils.getDiskCacheDir(
					this.context, uniqueName);
			// FileOutputStream replaces any existing content. getBytes uses the platform default
			// charset. A null content throws inside the try and is only printed.
			try (FileOutputStream outStream = new FileOutputStream(needWrite)) {
				outStream.write(content.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

package com.calbetor.archer.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Where Archer saves its downloads: the package-named folder at the external storage root.
 */
public class ArcherExternalOverFroyo {
	private static ArcherExternalOverFroyo mArcherExternalOverFroyo = null;
	private Context context = null;

	private ArcherExternalOverFroyo(Context context) {
		this.context = context;
	}

	public static ArcherExternalOverFroyo getInstance(Context context) {
		if (mArcherExternalOverFroyo == null) {
			mArcherExternalOverFroyo = new ArcherExternalOverFroyo(context);
		}
		return mArcherExternalOverFroyo;
	}

	/**
	 * Creates the file uniqueName in the folder (an existing file is kept, so a download resumes
	 * from its bytes) and returns its path.
	 */
	public String createExternalFile(String uniqueName) {
		File fileDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File file = new File(fileDir, uniqueName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}
}

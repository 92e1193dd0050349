/*
 * Static helpers shared across the app, all built on an Application stored by init: device and
 * store identification, package and installer lookups, image downscaling, file copying, RAM size,
 * and thin wrappers over native methods. Any method that reads mContext needs init to have run
 * first. Package name, installer and store name are cached in static fields once a non-empty value
 * is found, and empty results are retried on later calls. Background work goes through one shared
 * pool of three threads. loadNativeLibraryComplete sets a flag and applies deferred settings once
 * the native side is ready.
 */
package com.sylarix.fishdomdd;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sylarix.lib.GlobalConstants;
import com.sylarix.lib.Sylarix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	private static final String TAG = "SylarixUtils";
	private static final int MAX_THREADS_NUMBER = 3;
	private static final String ID_KEY = "android_id";
	/**
	 * Content URI of the Google services provider that getGsfAndroidId queries, with ID_KEY as the
	 * selection argument.
	 */
	private static final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");

	private static Application mContext;
	/**
	 * Fixed pool of MAX_THREADS_NUMBER threads created at class load; extra tasks wait in its
	 * queue.
	 */
	private static ExecutorService mExecutorService = Executors.newFixedThreadPool(MAX_THREADS_NUMBER);
	private static boolean mLoadNativeLibrary = false;
	private static String packName = null;
	private static String installer = null;
	/**
	 * Starts empty so getStoreName loads it on first use; an empty lookup result leaves it empty
	 * and is retried next time.
	 */
	private static String mStore = "";

	/**
	 * Must run before any method that uses mContext, or those calls throw a NullPointerException.
	 */
	public static void init(Application app) {
		mContext = app;
	}

	public static String getAndroidId() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Reads column 1 of the first row; returns "" if the cursor is null, has no rows or has fewer
	 * than two columns.
	 */
	public static String getGsfAndroidId() {
		String ret = "";
		String[] params = { ID_KEY };
		final Cursor c = mContext.getContentResolver().query(URI, null, null, params, null);
		if (c != null) {
			if (c.moveToFirst() && c.getColumnCount() >= 2) {
				ret = c.getString(1);
			}
			c.close();
		}

		return ret;
	}

	/**
	 * Treats the build as Amazon when the Kindle StoreActivity class can be loaded and prefixes
	 * "amazon-" to the secure id and serial. Otherwise the lookup throws, the exception is
	 * swallowed as the normal Google case, and the GSF id is appended after "google-", the secure
	 * id and the serial.
	 */
	public static String getOldDeviceId() {
		final String secId = Sylarix.getSecureAndroidId();
		final String devSerial = Sylarix.getDeviceSerialNumber();

		boolean isGPlayBuild = true;
		try {
			Class.forName("com.sylarix.fishdomdd.kindle.StoreActivity");
			isGPlayBuild = false;
		} catch (Exception e) {
		}

		String ret;

		if (isGPlayBuild) {
			final String gsfId = getGsfAndroidId();
			ret = "google-" + secId + devSerial + gsfId;
		} else {

			ret = "amazon-" + secId + devSerial;
		}

		return ret;
	}

	// Returns MCC + MNC of the mobile operator
	public static String getMobileOperator() {
		// Returns null when the telephony service is unavailable.
		TelephonyManager telMan = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telMan != null ? telMan.getNetworkOperator() : null;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The returned Future is dropped, so an exception thrown by r stays inside it and is not
	 * reported.
	 */
	public static void runOnExecutor(Runnable r) {
		mExecutorService.submit(r);
	}

	// Scales the image down to at most 64 px (128 px for hd) on its longer side
	// and saves it; returns true on success
	public static boolean convertImgAndSave(String inFilePath, String outFilePath, boolean hd) {
		boolean result = false;

		File fOut = new File(outFilePath);
		// Any existing output is removed first so that the later renameTo has a free target.
		if (fOut.exists()) {
			fOut.delete();
		}

		OutputStream out = null;
		try {
			final Bitmap bitmap = BitmapFactory.decodeFile(inFilePath);
			if (null != bitmap) {
				// Compress to jpg if the file extension is jpg otherwise
				// compress to png
				Bitmap.CompressFormat targetFormat = Bitmap.CompressFormat.PNG;
				// The extension is whatever follows the last dot; a path with no dot makes the
				// whole path the extension, which gives PNG.
				final String[] parts = outFilePath.split(Pattern.quote("."));
				final String ext = parts[parts.length - 1];
				if (ext.equalsIgnoreCase("JPG") || ext.equalsIgnoreCase("JPEG")) {
					targetFormat = Bitmap.CompressFormat.JPEG;
				}

				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Example without hd: for a 300x200 image the scale is 64/300 ≈ 0.2133, and the
				// compound assignments below truncate to int, so 300 becomes 64 and 200 becomes
				// 42. The scale never enlarges an image.
				final float size = (width > height) ? width : height;
				float scale = 1;
				if (hd) {
					if (size > 128) {
						scale = 128 / size;
					}
				} else {
					if (size > 64) {
						scale = 64 / size;
					}
				}

				// The compressed image is written over the input file, which is then renamed to
				// outFilePath. The input path is deleted after the try block on every outcome, so
				// the source file does not survive a failed conversion.
				out = new BufferedOutputStream(new FileOutputStream(inFilePath, false));

				boolean compressResult;
				if (scale == 1) {
					compressResult = bitmap.compress(targetFormat, 95, out);
				} else {
					width *= scale;
					height *= scale;

					Bitmap bitmapOut = Bitmap.createScaledBitmap(bitmap, width, height, true);
					compressResult = bitmapOut.compress(targetFormat, 95, out);
				}

				// A false from compress is turned into an exception so that the catch block closes
				// the stream and the method returns false.
				if (!compressResult) {
					throw new RuntimeException("compression errors");
				}

				out.flush();
				out.close();
				out = null;

				result = (new File(inFilePath)).renameTo(fOut);
			} else {
				Log.e(TAG, "Image data could not be decoded");
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception while converting image", e);
			if (null != out) {
				try {
					out.flush();
					out.close();
				} catch (IOException e1) {
				}
			}

			result = false;
		}

		(new File(inFilePath)).delete();
		return result;
	}

	// A method to find if the application is already installed
	public static boolean isAppInstalled(String packageName) {
		boolean ret = false;

		PackageManager pm = mContext.getPackageManager();
		try {
			// Only whether the lookup throws matters; GET_ACTIVITIES just adds activity data to
			// the ignored result.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			ret = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return ret;
	}

	public static String getUserInfo() {
		return nativeGetUserInfo();
	}

	public static String getDateString() {
		final Calendar c = Calendar.getInstance();
		// Formats the current time in the default time zone as eight digits: year, month, day.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		return dateFormat.format(c.getTime());
	}

	/**
	 * Counts success only when one transferTo call moves the whole file; a short transfer deletes
	 * the destination. Any error, including a target whose getParentFile is null, is swallowed and
	 * gives false.
	 */
	public static boolean copyFile(File from, File to) {
		boolean success = false;
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			File dstPath = to.getParentFile();
			dstPath.mkdirs();

			inChannel = new FileInputStream(from).getChannel();
			outChannel = new FileOutputStream(to).getChannel();
			success = inChannel.transferTo(0, inChannel.size(), outChannel) == inChannel.size();
			if (!success) {
				to.delete();
			}
		} catch (Throwable e) {
		} finally {
			try {
				if (inChannel != null) {
					inChannel.close();
				}

				if (outChannel != null) {
					outChannel.close();
				}
			} catch (Throwable ignore) {
			}
		}

		return success;
	}

	/**
	 * Compares two equal literals, so it returns true.
	 */
	public static boolean isProductionBuild() {
		return "production".equals("production");
	}

	/**
	 * True only for store "google" with the gplay package or store "amazon" with the kindle
	 * package; any other store, including an empty one, gives false.
	 */
	public static boolean isValidPackageName() {
		try {
			final String packname = getPackName();
			final String store = getStoreName();

			// Check package name
			if (store.equals("google")) {
				return packname.equals("com.sylarix.fishdomdd.gplay");
			}

			if (store.equals("amazon")) {
				return packname.equals("com.sylarix.fishdomdd.kindle");
			}
		} catch (Exception e) {
		}

		return false;
	}

	public static String getPackName() {
		if (packName == null || packName.isEmpty()) {
			try {
				packName = mContext.getPackageName();
			} catch (Exception e) {
			}
		}

		return packName == null ? "" : packName;
	}

	/**
	 * getInstallerPackageName returns null when the installer is not known; that null maps to ""
	 * and is looked up again on the next call.
	 */
	public static String getInstaller() {
		if (installer == null || installer.isEmpty()) {
			try {
				PackageManager pm = mContext.getPackageManager();
				installer = pm.getInstallerPackageName(mContext.getPackageName());
			} catch (Exception e) {
			}
		}

		return installer == null ? "" : installer;
	}

	/**
	 * The store comes from the "SwrveStore" constant; isValidPackageName compares it with "google"
	 * and "amazon".
	 */
	public static String getStoreName() {
		if (mStore.isEmpty()) {
			mStore = GlobalConstants.getString("SwrveStore", "");
		}

		return mStore;
	}

	/**
	 * Returns an empty array for a missing path; File.list gives null if the path exists but is
	 * not a readable directory.
	 */
	public static String[] searchInDir(String dirName, FilenameFilter filter) {
		File dir = new File(dirName);
		if (!dir.exists()) {
			return new String[] {};
		}

		return dir.list(filter);
	}

	/**
	 * Reads only the first line of /proc/meminfo and keeps its last run of digits, or returns 0 if
	 * the file cannot be opened or read. On Linux that line is MemTotal in kB, so "MemTotal:
	 * 2048000 kB" gives 2048000.0.
	 */
	public static double getRamSize() {
		double ret = 0;
		String line = null;
		try {
			RandomAccessFile f = new RandomAccessFile("/proc/meminfo", "r");
			try {
				line = f.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				f.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (line != null) {
			Pattern pat = Pattern.compile("(\\d+)");
			Matcher match = pat.matcher(line);
			String number = null;
			while (match.find()) {
				number = match.group(1);
			}

			try {
				ret = Double.parseDouble(number);
			} catch (NumberFormatException e) {
			}
		}

		return ret;
	}

	public native static boolean nativeIsStoreInstall();

	/**
	 * Returns its argument unchanged; the ad classes still pass their config strings through it.
	 */
	public static String decode(String is) {
		return is;
	}

	public static boolean isChineseJurisdiction() {
		return nativeIsChineseJurisdiction();
	}

	public static String getSaveId() {
		return nativeGetSaveId();
	}

	public static String getGameVersion() {
		return "fishdomV0.1";
	}

	/**
	 * Needs init beforehand, since DeferredSettings is built from the stored context.
	 */
	public static void loadNativeLibraryComplete() {
		mLoadNativeLibrary = true;
		DeferredSettings deferredSettings = new DeferredSettings(mContext);
		deferredSettings.apply();
	}

	public static boolean isLoadNativeLibrary() {
		return mLoadNativeLibrary;
	}

	public static Context getApplicationContext() {
		return mContext;
	}

	/**
	 * False when no preferences object is returned or when "gdpr" is unset.
	 */
	public static boolean isGdprModeActive() {
		SharedPreferences sharedPrefs = Sylarix.getPreferences(mContext);
		return sharedPrefs != null ? sharedPrefs.getBoolean("gdpr", false) : false;
	}

	private native static boolean nativeIsChineseJurisdiction();

	private native static String nativeGetUserInfo();

	private native static String nativeGetSaveId();
}

/*
 * Static helpers for fetching and unpacking resource updates and for showing the prompts around
 * them. Downloads are asynchronous: AbHttpUtil reports results to the listener passed in. unZip
 * takes its target from getConfigurationPath, so files go to external storage when it is mounted
 * and to the app's private directory otherwise. The two showDialog overloads share one dialog
 * field, so only the most recent dialog is tracked.
 */
package com.fenrenor.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.fenrenor.zjtl.dk.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadUtil {
	public static SQLiteDatabase db;
	private static AlertDialog dialog;
	// 配置目录名
	public static final String FILE_NAME = "joy88";
	// 资源版本检测路径                              
	public static final String RES_VERSION_CHECK = "http://download.example:1081/ResVersion.ashx";
	
	public static final String PREFERENCES = "zjtl";
	public static final String RES_KEY = "resVersion";
	
	/**
	 * 下载
	 * @param versionInfo
	 * @param listener
	 * @param context
	 */
	public static void download(VersionInfo versionInfo,
			AbFileHttpResponseListener listener,Context context) {
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(context);
		// The timeout is 5000 ms, and nothing is returned here because the outcome reaches the
		// caller only through the listener.
		httpUtil.setTimeout(5000);
		httpUtil.get(versionInfo.getUrl(), null, listener);
	}
	
	public static String getConfigurationPath(Context context) {
		File path = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
		// Falls back whenever external storage is not mounted. With no card, for example, the path
		// is a private app directory, which getDir has already created.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			path = context.getDir(FILE_NAME, Context.MODE_PRIVATE);
		}
		// Only the last directory level is created. Both candidate parents already exist in the
		// cases chosen above.
		if(!path.exists()){
			path.mkdir();
		}
		
		return path.getAbsolutePath();
	}
	/**
	 * 存储  version
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void preferencesPut(String key,int value,Context context){
		SharedPreferences sp=context.getSharedPreferences(PREFERENCES,
		context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so the value is stored by the time this returns.
		editor.commit();
	}
	/**
	 *  获取version
	 * @param key
	 * @param context
	 * @return
	 */
	public static int preferencesGetInt(String key,Context context){
		SharedPreferences sp=context.getSharedPreferences(PREFERENCES,
				context.MODE_PRIVATE);
		// A key that was never stored reads as 0, meaning no resource version has been recorded.
		return sp.getInt(key, 0);
	}
	/**
	 * 对话框
	 * @param context
	 * @param title
	 * @param message
	 * @param nega
	 * @param posi
	 * @param cancelable
	 * @param negaListener
	 * @param posiListener
	 */
	public static void showDialog(Context context,String title,String message,String nega,
			String posi,boolean cancelable,DialogInterface.OnClickListener negaListener,
			DialogInterface.OnClickListener posiListener){
		// The older dialog is dismissed before dialog is overwritten, because after that this
		// class would hold no reference to it and could not close it.
		disMissDialog(); //直行前先消失前一个对话框
		// 对话框
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setIcon(R.drawable.icon);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(posi, posiListener);
		builder.setNegativeButton(nega, negaListener);
		dialog=builder.create();
		dialog.show();
	}
	/**
	 * Same as the longer overload, but builds only a positive button.
	 */
	public static void showDialog(Context context,String title,String message,
			String posi,boolean cancelable,DialogInterface.OnClickListener posiListener){
		disMissDialog(); //直行前先消失前一个对话框
		// 对话框
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setIcon(R.drawable.icon);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(posi, posiListener);
		dialog=builder.create();
		dialog.show();
	}
	public static void disMissDialog(){
		// dialog is left set after dismissing, so repeat calls dismiss the same dialog again.
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
	/**
	 * 获取vesionCode
	 * @param context
	 * @param file
	 * @return
	 */
	public static int apkVersion(Context context,File file){
		// Returns 0 both for a missing file and for an archive the package manager cannot parse,
		// so 0 means there is no usable APK.
		if (file.exists()) {
			PackageManager pm=context.getPackageManager();
			PackageInfo info=pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
			if (info!=null) {
				return info.versionCode;
			}
			return 0;
		}
		return 0;
	}
	/**
	 * 解压文件
	 * 
	 * @param unZipfile
	 * @param context
	 * @return
	 */
	public static boolean unZip(File unZipfile,Context context) {
		// The res directory is not created up front. It appears through mkdirs on the first
		// entry's parent, or on a directory entry.
		File resFile = new File(getConfigurationPath(context)+"/res"); // 解压目标目录
		// 将以ZIP格式压缩的文件转为Zipfile,解压文件
		try (ZipInputStream inZip = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(unZipfile)))) {
			ZipEntry zipEntry = null;
			String szName = "";
			
			System.out.println(inZip+"----------??"+resFile);
			byte[] buffer = new byte[1024];
			int len;
			String resPath = resFile.getCanonicalPath();
			while ((zipEntry = inZip.getNextEntry()) != null) {
				szName = zipEntry.getName();
				
				System.out.println(szName+"----------??");
				File file = new File(resFile, szName);
				// Each entry's canonical path must be res itself or lie inside it. For example, an
				// entry named ../x resolves next to res, throws here, ends the whole extraction
				// and makes the method return false.
				String filePath = file.getCanonicalPath();
				if (!filePath.equals(resPath)
						&& !filePath.startsWith(resPath + File.separator)) {
					throw new IOException("Zip entry outside target folder: " + szName);
				}
				// 文件为非目录
				if (!zipEntry.isDirectory()) {
					// 获取文件所在目录
					File folder = file.getParentFile();
					// 若目录不存在，则建立目录
					if (!folder.exists()) {
						folder.mkdirs();
					}

					// 将非目录文件写到相同的目录下
					try (FileOutputStream out = new FileOutputStream(file)) {
						// read returns data from the current entry only, so this loop copies
						// exactly one entry's bytes.
						while ((len = inZip.read(buffer)) > 0) {
							
							out.write(buffer, 0, len);
						}
					}
				} else {
					// 文件为目录，则只需建立目录
					file.mkdirs();
				}

				inZip.closeEntry();
			}

			// Files written before a failure stay on disk, so false means only that extraction did
			// not finish.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}
}

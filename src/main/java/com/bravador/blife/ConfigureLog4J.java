/*
 * Sets up log4j through LogConfigurator to write a rolling log file in an app-named folder under
 * internal storage, and records both paths in the static fields.
 */
package com.bravador.blife;

import android.content.Context;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

public class ConfigureLog4J {
	/**
	 * Empty until configure runs.
	 */
	public static String FilePath = "";
	public static String FolderPath = "";
	
	public static void configure(Context context) {
		// Configure logging for the App
		LogConfigurator config = new LogConfigurator();
		String appName = context.getString(R.string.app_name);
		FolderPath = context.getFilesDir() + File.separator + appName;
	    File folder = new File(FolderPath);
	    folder.mkdirs();
	    FilePath = FolderPath + File.separator + appName + ".log";
	    config.setFileName(FilePath);		
		config.setFilePattern("%d - [%p] - %m%n");
		// Each file is capped at 1 MiB (1024 * 1024 bytes), with up to five backups kept.
		config.setMaxFileSize(1024 * 1024);
		config.setMaxBackupSize(5);
		config.setRootLevel(Level.DEBUG);
		config.setUseLogCatAppender(true);
		config.setLevel("org.apache", Level.ERROR);
		config.configure();

	}
}

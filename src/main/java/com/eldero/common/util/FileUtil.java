/*
 * Reads a whole file as UTF-8 text, logging the error and returning null when reading fails.
 */
package com.eldero.common.util;

import com.eldero.common.util.log.LogWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

	/**
	 * 读取UTF-8文本文件
	 * @return 读取失败时返回null
	 */
	public static String readFileToString(File file) {
		try {
			// Loads all bytes into memory at once.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			LogWriter.error("readFileToString failed: " + file, e);
			return null;
		}
	}
}

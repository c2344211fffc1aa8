package com.ixlavik.intelligenceportal.net.image;

import java.io.File;
import java.util.Comparator;

/**
 * File comparator for sorting the files by their last modified date i.e. the
 * oldest would come first.
 * 
 * 
 */
public class FileLastModifSort implements Comparator<File> {

	@Override
	public int compare(File file1, File file2) {
		return file1.lastModified() > file2.lastModified() ? 1 : (file1
				.lastModified() == file2.lastModified() ? 0 : -1);
	}

}

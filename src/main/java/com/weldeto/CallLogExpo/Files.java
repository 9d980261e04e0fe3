/*
 * Wraps java.io.File with only a path constructor, so Settings.listFolder can build one entry for
 * each item it lists.
 */
package com.weldeto.CallLogExpo;

import java.io.File;

/**
 * A file-system entry listed by CustomAdapter, which shows its name and keeps its path.
 */
public class Files extends File {

	public Files(String path) {
		super(path);
	}

}

/*
 * Line reader that records every line it returns, so the playlist text can be emitted again later.
 * The most recent line is held back and can be replaced before it is committed to the cache.
 */
package com.dorsaren.sdk.playlists.hls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class CacheLastLineBufferedReader extends BufferedReader {
	private StringBuilder cache = new StringBuilder();
	private String lastLine;

	CacheLastLineBufferedReader(InputStreamReader reader) {
		super(reader);
	}

	/**
	 * Replaces the held-back line, so the rewritten text goes into the cache instead of the text
	 * that was read.
	 */
	void setLastLine(String line){
		this.lastLine = line;
	}

	@Override
	public String readLine() throws IOException {
		// Commits the previous line first. After reading a, b and end of stream, the cache holds a
		// and b, each followed by a newline.
		if (lastLine != null) {
			cache.append(lastLine).append("\n");
		}
		lastLine = super.readLine();
		return lastLine;
	}

	String getCachedText() {
		if (lastLine != null) {
			cache.append(lastLine);
		}
		return cache.toString();
	}
}

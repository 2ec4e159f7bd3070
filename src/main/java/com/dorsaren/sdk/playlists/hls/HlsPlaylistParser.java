/*
 * Reads an HLS playlist from a stream, decides from the first identifying tag whether it is a
 * master or a media playlist, and builds the matching object. parse consumes the header, then
 * queues lines until a tag decides the kind. The chosen sub-parser replays that queue before
 * reading on from the same reader. Both sub-parsers resolve relative lines against the request URI
 * and rewrite the authority of absolute lines to replacementUrl in the cached manifest. They also
 * collect resolved relative URI attributes into a lookup map.
 */
package com.dorsaren.sdk.playlists.hls;

import android.net.Uri;

import com.dorsaren.sdk.model.SegmentType;
import com.dorsaren.sdk.playlists.Id;
import com.dorsaren.sdk.playlists.PlaylistContract;
import com.dorsaren.sdk.playlists.dash.UriUtil;
import com.dorsaren.sdk.playlists.exceptions.ParserException;
import com.dorsaren.sdk.playlists.exceptions.UnrecognizedInputFormatException;

import java.util.concurrent.ConcurrentHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HlsPlaylistParser {
	private static final Pattern typePattern = Pattern.compile("TYPE=[A-Z]*");
	private static final Pattern bandwidthPattern = Pattern.compile("BANDWIDTH=(\\d+)\\b");
	private static final Pattern durationPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
	private static final Pattern targetDurationPattern = Pattern.compile("#EXT-X-TARGETDURATION:(\\d+)\\b");
	private static final Pattern resolutionPattern = Pattern.compile("RESOLUTION=(\\d+x\\d+)");
	private static final Pattern uriPattern = Pattern.compile("URI=\"(.+?)\"");

	/**
	 * Null when the request URI is not a valid java.net.URL; new URL(baseUrl, spec) then needs
	 * spec to be absolute or throws MalformedURLException.
	 */
	private URL baseUrl;
	private Uri uri;
	/**
	 * Put in place of the matched authority in absolute lines; it is used as a regex replacement,
	 * so $ and backslash have special meaning.
	 */
	private String replacementUrl;

	HlsPlaylistParser(String replacementUrl, Uri uri) {
		this.replacementUrl = replacementUrl;
		this.uri = uri;
		try {
			baseUrl = new URL(uri.toString());
		} catch (MalformedURLException e) {
			// the base URL stays null
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException for values beyond the int range.
	 */
	private static int parseIntMatch(String text, Pattern pattern) throws ParserException {
		return Integer.parseInt(matchGroup(text, pattern));
	}

	private static String findGroup(String text, Pattern pattern) {
		Matcher matcher = pattern.matcher(text);
		// Returns an empty string instead of throwing when nothing matches.
		return matcher.find() ? matcher.group(1) : "";
	}

	private static String matchGroup(String string, Pattern pattern) throws ParserException {
		Matcher matcher = pattern.matcher(string);
		// Accepts only patterns with exactly one capture group.
		if (matcher.find() && matcher.groupCount() == 1) {
			return matcher.group(1);
		} else {
			throw new ParserException("Couldn't match " + pattern.pattern() + " in " + string);
		}
	}

	private MasterHlsPlaylist parseMasterPlaylist(Uri uri, CacheLastLineBufferedReader reader, Queue<String> queue) throws IOException {
		int bandwidth = 0;
		String type = "UNKNOWN";
		int id = 0;
		// Absolute URL of this playlist, used as the base for relative lines and URI attributes.
		URL url = new URL(baseUrl,uri.toString());
		ConcurrentHashMap<Id, HlsVariant> variants = new ConcurrentHashMap<>();
		ConcurrentHashMap<Id, Uri> variantsList = new ConcurrentHashMap<>();

		// -1 means no RESOLUTION has been seen; like bandwidth and type, these values carry over
		// to every later URI line until a tag changes them.
		int height = -1;
		int width = -1;

		String host = "";
		// Host comes from the authority regex on the request URI, or else is built from its parts;
		// Uri.getPort gives -1 when no port is set.
		Matcher matcher = PlaylistContract.REGEX_AUTHORITY.matcher(this.uri.toString());
		if (matcher.find()) {
			host = matcher.group();
		} else {
			host = this.uri.getScheme() + "://" + this.uri.getHost() + ":" + this.uri.getPort();
		}

		boolean hasNext = true;

		// The loop ends only on a null line; queued lines are consumed first, in the order they
		// were read.
		while (hasNext) {
			String line;
			if (queue.isEmpty()) {
				line = reader.readLine();
			} else {
				line = queue.poll();
			}

			if (line == null) {
				break;
			}

			if (line.startsWith("#")) {
				// Relative URI attributes are resolved and recorded for getOtherUri; absolute ones
				// are not recorded.
				if (uriPattern.matcher(line).find()) {
					String group = findGroup(line, uriPattern);
					Uri variantUri = null;
					if (!UriUtil.isAbsolute(group)) {
						variantUri = UriUtil.resolveToUri(url.toString(), group);
						variantsList.put(Id.fromUri(variantUri), variantUri);
					}
				}

				if (line.startsWith("#EXT-X-STREAM-INF")) {
					bandwidth = parseIntMatch(line, bandwidthPattern);
					String res = findGroup(line, resolutionPattern);
					if (!res.isEmpty()) {
						// RESOLUTION=1280x720 gives width 1280 and height 720; the pattern
						// guarantees two numeric parts.
						String[] s = res.split("x");
						if (s.length > 0) {
							width = Integer.parseInt(s[0]);
							height = Integer.parseInt(s[1]);
						}
					}
				} else if (line.startsWith("#EXT-X-MEDIA")) {
					// Fallback kept when matchGroup throws.
					type = "VIDEO";
					try {
						type = matchGroup(line, typePattern);
					} catch (ParserException e) {
						// keeps the default type
					}
				}
			} else if (line.isEmpty()) {
				// Only lines queued by parse were trimmed, so a whitespace-only line read here
				// falls through to the URL branch.
				continue;
			} else {
				matcher = PlaylistContract.REGEX_AUTHORITY.matcher(line);

				URL segmentUrl = null;
				// For an absolute line, the host follows that line, and setLastLine rewrites the
				// reader's most recently read line in the cached manifest.
				if (matcher.find()) {
					host = matcher.group();
					String playlistUrl = matcher.replaceFirst(replacementUrl);
					segmentUrl = new URL(line);
					reader.setLastLine(playlistUrl);
				} else {
					segmentUrl = new URL(url, line);
				}
				// Ids are sequential strings from 0 in URI-line order. valueOf throws
				// IllegalArgumentException if type names no SegmentType constant. The key is the
				// original URL, not the rewritten one.
				HlsVariant hlsVariant = new HlsVariant(Integer.toString(id), segmentUrl.toString(), bandwidth, SegmentType.valueOf(type), height, width);
				variants.put(Id.fromURL(segmentUrl), hlsVariant);
				id++;
			}
		}

		return new MasterHlsPlaylist(
				uri.toString(),
				0,
				variants,
				host,
				reader.getCachedText(),
				variantsList
		);
	}

	private MediaHlsPlaylist parseMediaPlaylist(Uri uri, CacheLastLineBufferedReader reader, Queue<String> extraLines) throws IOException {
		ConcurrentHashMap<Id, HlsSegment> segments = new ConcurrentHashMap();
		ConcurrentHashMap<Id, Uri> variantsList = new ConcurrentHashMap<>();
		URL url = new URL(baseUrl, uri.toString());
		boolean hasNext = true;

		String host = "";
		Matcher matcher = PlaylistContract.REGEX_AUTHORITY.matcher(this.uri.toString());
		if (matcher.find()) {
			host = matcher.group();
		} else {
			host = this.uri.getScheme() + "://" + this.uri.getHost() + ":" + this.uri.getPort();
		}

		while (hasNext) {
			String line;
			if (extraLines.isEmpty()) {
				line = reader.readLine();
			} else {
				line = extraLines.poll();
			}
			if (line == null) {
				break;
			}

			if (line.isEmpty()) {
				continue;
			}

			// Every non-tag line is one segment, keyed by its original absolute URL.
			if (!line.startsWith("#")) {
				matcher = PlaylistContract.REGEX_AUTHORITY.matcher(line);

				URL segmentUrl;
				if (matcher.find()) {
					segmentUrl = new URL(line);
					String playlistUrl = matcher.replaceFirst(replacementUrl);
					reader.setLastLine(playlistUrl);
				} else {
					segmentUrl = new URL(url, line);
				}

				HlsSegment segment = new HlsSegment(segmentUrl.toString());

				segments.put(Id.fromURL(segmentUrl), segment);
				continue;
			} else {
				// Tags are inspected only for URI attributes; durations are not read.
				if (uriPattern.matcher(line).find()) {
					String group = findGroup(line, uriPattern);
					Uri variantUri = null;
					if (!UriUtil.isAbsolute(group)) {
						variantUri = UriUtil.resolveToUri(url.toString(), group);
						variantsList.put(Id.fromUri(variantUri), variantUri);
					}
				}

			}
		}

		return new MediaHlsPlaylist(
				uri.toString(),
				1,
				host,
				segments,
				reader.getCachedText(),
				variantsList
		);
	}

	HlsPlaylist parse(InputStream stream, Uri uri) throws IOException {
		CacheLastLineBufferedReader reader = new CacheLastLineBufferedReader(new InputStreamReader(stream));
		// Consumes lines up to and including the first one containing #EXTM3U; those lines stay in
		// the cached manifest.
		if (!containsHeader(reader)) {
			throw new UnrecognizedInputFormatException("В заголовке нет тега #EXTM3U ", uri);
		}
		Queue<String> extraLines = new LinkedList();
		String line;

		while ((line = reader.readLine()) != null) {
			line = line.trim();
			// Queued so the sub-parser sees every line read here, including the deciding tag.
			extraLines.add(line);
			// The first match decides: a stream-inf tag means master, and a target-duration or
			// EXTINF tag means media.
			if (line.startsWith("#EXT-X-STREAM-INF")) {
				return parseMasterPlaylist(uri, reader, extraLines);
			} else if (line.startsWith("#EXT-X-TARGETDURATION") || line.startsWith("#EXTINF")) {
				return parseMediaPlaylist(uri, reader, extraLines);
			}
		}

		// Reached when the stream ends without a deciding tag.
		throw new ParserException("Failed to handle the playlist, could not identify any tags.");
	}

	private static boolean containsHeader(BufferedReader reader) throws IOException {
		String line;
		// Scans the whole stream when the header is absent and returns false at its end.
		do {
			line = reader.readLine();
			if (line != null && line.contains("#EXTM3U")) {
				return true;
			}
		} while (line != null);
		return false;
	}
}

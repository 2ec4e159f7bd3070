/*
 * Parsed master playlist. Variants are keyed by the Id of each variant's original absolute URL,
 * and variantUris holds relative URI attributes resolved against the playlist URL. Both lookups
 * return null on a miss.
 */
package com.dorsaren.sdk.playlists.hls;

import android.net.Uri;

import com.dorsaren.sdk.playlists.Id;

import java.util.concurrent.ConcurrentHashMap;

class MasterHlsPlaylist extends HlsPlaylist {
	private final ConcurrentHashMap<Id, HlsVariant> variants;
	private final String host;
	private final String manifest;
	private final ConcurrentHashMap<Id, Uri> variantUris;

	MasterHlsPlaylist(String baseUri,
					  int type,
					  ConcurrentHashMap<Id, HlsVariant> variants,
					  String host,
					  String manifest,
					  ConcurrentHashMap<Id, Uri> variantsUri) {
		super(baseUri, type);
		this.variants = variants;
		this.manifest = manifest;
		this.host = host;
		this.variantUris = variantsUri;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public String getManifest() {
		return manifest;
	}

	Uri getVariantUri(Id id) {
		return variantUris.get(id);
	}

	HlsVariant getVariant(Id id) {
		return variants.get(id);
	}
}

package com.dorsaren.sdk.playlists.dash.specs;

import android.net.Uri;

import com.dorsaren.sdk.model.Quality;
import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.model.SegmentType;
import com.dorsaren.sdk.playlists.Id;
import com.dorsaren.sdk.playlists.dash.UriUtil;

import java.util.regex.Pattern;

/**
 * Special structure to be attached for a SegmentTemplate entity which declares a template for
 * all segments.
 *  <p>
 *  This class holds the template patterns (for media and init) that are built in the
 *  {@link #compilePatterns()} method.
 */
public final class SegmentTemplateSpec implements SegmentSpecification, Cloneable {
    /**
     * The .* is greedy, so "$Number%05d$" is matched whole. With two tokens in one path, the match
     * runs to the last '$'.
     */
    private static final Pattern numberPattern = Pattern.compile("\\$Number.*\\$");
    private static final Pattern timePattern = Pattern.compile("\\$Time.*\\$");
    private final SegmentTemplate template;
    private final Quality quality;
    private final SegmentType type;
    private final long bandwidth;
    private final Uri baseUri;
    private Pattern initPattern;
    private Pattern mediaPattern;
    private Uri initUri;
    private Uri mediaUri;
    private String representationId;

    /**
     * The patterns stay null until compilePatterns runs; until then isCurrentRepresentation is
     * false.
     */
    public SegmentTemplateSpec(String representationId, String url, Quality quality, SegmentType type, long bandwidth,
                               SegmentTemplate template) {
        this.representationId = representationId;
        this.baseUri = Uri.parse(url);
        this.quality = quality;
        this.type = type;
        this.bandwidth = bandwidth;
        this.template = template;
    }

    private boolean matchesInitPattern(final String path) {
        if (initPattern != null) {
            // Uses find, so the pattern may match anywhere in the path. Unescaped characters such
            // as '.' in the template act as regex syntax.
            return initPattern.matcher(path).find();
        }
        return false;
    }

    private boolean matchesMediaPattern(final String path) {
        if (mediaPattern != null) {
            return mediaPattern.matcher(path).find();
        }
        return false;
    }

    private String expandTemplate(String source) {
        if (source == null || source.isEmpty()) {
            return "";
        }
        // Literal values are substituted before the wildcards are added. representationId must be
        // non-null here, because String.replace rejects null.
        source = source.replace("$RepresentationID$",
                representationId).replace("$Bandwidth$", String.valueOf(bandwidth));
        // Only the first $Number...$ and $Time...$ occurrences are replaced with a digit wildcard.
        source = numberPattern.matcher(source).replaceFirst("[0-9]*");
        source = timePattern.matcher(source).replaceFirst("[0-9]*");
        return source;
    }

    /**
     * Resolves the init and media templates against the base uri and compiles their paths,
     * with $Number.*$ and $Time.*$ expanded, into patterns.
     */
    public void compilePatterns() {
        String mediaTemplateSource = template.getMediaTemplate();
        if (mediaTemplateSource != null && !mediaTemplateSource.isEmpty()) {
            // getMediaTemplate returns the constructor's initTemplate, so this builds the init uri
            // and pattern.
            initUri = UriUtil.resolveToUri(baseUri.toString(), mediaTemplateSource);
            String t = expandTemplate(initUri.getPath());
            initPattern = Pattern.compile(t);
        }
        String initTemplateSource = template.getInitTemplate();
        if (initTemplateSource != null && !initTemplateSource.isEmpty()) {
            mediaUri = UriUtil.resolveToUri(baseUri.toString(), initTemplateSource);
            String t = expandTemplate(mediaUri.getPath());
            mediaPattern = Pattern.compile(t);
        }
    }

    @Override
    public Segment getSegmentMeta(final Id id) {
        String idPath = id.getUri().getPath();
        Uri.Builder uri;
        // Media is checked first, so a path matching both patterns is treated as media.
        if (mediaUri != null && matchesMediaPattern(idPath)) {
            uri = mediaUri.buildUpon();
        } else if (initUri != null && matchesInitPattern(idPath)) {
            uri = initUri.buildUpon();
        } else {
            // Fall back to the base uri's scheme and authority.
            uri = new Uri.Builder().scheme(baseUri.getScheme())
                    .encodedAuthority(baseUri.getAuthority());
        }
        Uri startingUri = id.getUri();
        // Path and query always come from the request; only the scheme and authority come from the
        // matched uri.
        uri.encodedPath(startingUri.getEncodedPath()).encodedQuery(startingUri.getEncodedQuery());
        return new Segment(uri.build(), quality, type);
    }

    @Override
    public boolean isCurrentRepresentation(final Id path) {
        String idPath = path.getUri().getPath();
        return matchesMediaPattern(idPath) || matchesInitPattern(idPath);
    }

    /**
     * Changing the id does not recompile the patterns; compilePatterns must be called again.
     */
    public void setRepresentationId(String representationId) {
        this.representationId = representationId;
    }

    @Override
    public String toString() {
        return "SegmentTemplateSpec{" +
                "representationId='" + representationId + '\'' +
                ", baseUri=" + baseUri +
                ", quality=" + quality +
                ", type=" + type +
                ", bandwidth=" + bandwidth +
                ", initTemplate=" + initPattern +
                ", mediaTemplate=" + mediaPattern +
                ", initUri=" + initUri +
                ", mediaUri=" + mediaUri +
                '}';
    }

    /**
     * Creates a copy of the given spec's template for another representation, with that
     * representation's id, base url, quality, type and bandwidth.
     * Compiled patterns and resolved uris are not copied.
     *
     * @param representationId new representation id.
     * @param spec previous spec to copy the template from.
     */
    public SegmentTemplateSpec(String representationId, String url, Quality quality, SegmentType type, long bandwidth,
                               final SegmentTemplateSpec spec) {
        // The copy has no patterns or uris, so compilePatterns must run before it can match
        // anything.
        this.representationId = representationId;
        this.baseUri = Uri.parse(url);
        this.quality = quality;
        this.type = type;
        this.bandwidth = bandwidth;
        this.template = spec.template;
    }

}
